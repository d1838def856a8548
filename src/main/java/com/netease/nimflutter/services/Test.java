/*
 * Holds an empty raw map field and an empty main method.
 */
package com.netease.nimflutter.services;

import java.util.HashMap;
import java.util.Map;

public class Test {
    Map map = new HashMap();

    public static void main(String[] args) {
    }

}
