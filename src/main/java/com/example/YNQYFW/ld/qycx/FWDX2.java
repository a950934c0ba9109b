/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.YNQYFW.ld.qycx;

public class FWDX2 {
}
