/*
 * Chooses where Debug.show sends messages; None suppresses them.
 */
package com.zallezo.reversecharadesshared;

public enum DebugType
{
    None,
    Console,
    Toast,
    All,
}
