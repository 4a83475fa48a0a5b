package com.misavio.fakemoneyscannerprank2.json;

/**
 * The offline Home tab: a Tools tab whose arguments name home.json.
 */
public class Home extends Tools {
}
