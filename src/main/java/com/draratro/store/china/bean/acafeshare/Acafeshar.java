/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.draratro.store.china.bean.acafeshare;

public class Acafeshar {
}
