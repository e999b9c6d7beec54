package com.hi.chat.uniplugin_tool;

import android.content.Context;

public class ToolApp {
    private static Context context;

    private ToolApp() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * Init utils.
     * <p>Init it in the class of Application.</p>
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // Keeps the application context rather than the caller's, so a passed Activity is not held
        // by this static field.
        ToolApp.context = context.getApplicationContext();
    }

    /**
     * Return the context of Application object.
     *
     * @return the context of Application object
     */
    public static Context getContext() {
        // Fails when init was not called first.
        if (context != null) return context;
        throw new NullPointerException("should be initialized in application");
    }
}
