// Stand-in for appcompat's AppCompatEditText: a plain EditText (appcompat's resources are not built here).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.EditText;

public class AppCompatEditText extends EditText {
    public AppCompatEditText(Context context) {
        super(context);
    }
}
