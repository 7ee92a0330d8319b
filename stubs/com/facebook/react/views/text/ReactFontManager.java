// Stand-in for React Native's ReactFontManager: a family from assets/fonts, else the system's.
package com.facebook.react.views.text;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.io.IOException;

public class ReactFontManager {
    private static final ReactFontManager INSTANCE = new ReactFontManager();

    public static ReactFontManager getInstance() {
        return INSTANCE;
    }

    public Typeface getTypeface(String fontFamilyName, int style, AssetManager assetManager) {
        for (String extension : new String[]{".ttf", ".otf"}) {
            String path = "fonts/" + fontFamilyName + extension;
            try {
                assetManager.open(path).close();
                return Typeface.create(Typeface.createFromAsset(assetManager, path), style);
            } catch (IOException notThere) {
                // try the next extension, then the system family
            }
        }
        return Typeface.create(fontFamilyName, style);
    }
}
