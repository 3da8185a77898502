/*
 * Sends a debug message to standard output, to a long toast, to both or nowhere, following the
 * type that ReverseCharadesShared.getDebugType returns on each call.
 */
package com.zallezo.reversecharadesshared;

import android.content.Context;
import android.widget.Toast;

public class Debug
{
    public static void show(Context context, String message)
    {
        DebugType debugType = ReverseCharadesShared.getDebugType();
        switch (debugType)
        {
            case Console:
                System.out.println(message);
                break;
            case Toast:
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                break;
            case All:
                System.out.println(message);
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                break;
            // None lands here and shows nothing.
            default:
                break;
        }
    }
}
