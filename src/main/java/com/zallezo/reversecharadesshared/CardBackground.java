/*
 * Card background themes whose constant names travel as strings through cursors and broadcast
 * extras.
 */
package com.zallezo.reversecharadesshared;

public enum CardBackground
{
    Original,
    Sports,
    Eighties,
    Junior,
    Holiday,
    GNI,
}
