/*
 * unmask strips every non-digit. insert returns a TextWatcher that, after each edit, rebuilds the
 * field from its digits laid over the mask and moves the cursor to the end. The watcher has to be
 * registered on the same EditText it is given, because it rewrites that field.
 */
package com.drarovel.demotaxiapp.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/** Formats an EditText as typed: each '#' of the mask takes one digit, other characters stay. */
public final class Mask {
    private Mask() {
    }

    public static String unmask(String text) {
        return text.replaceAll("[^0-9]", "");
    }

    public static TextWatcher insert(final String mask, final EditText editText) {
        return new TextWatcher() {
            // Set while the watcher itself calls setText, which fires afterTextChanged again;
            // without it the watcher would recurse.
            private boolean updating;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (updating) {
                    return;
                }
                String digits = unmask(s.toString());
                StringBuilder masked = new StringBuilder();
                int d = 0;
                // Stops at whichever runs out first, the mask or the digits. Literal characters
                // after the last typed digit are not added, and digits beyond the mask's '#' slots
                // are dropped: mask "###.###" with "1234" gives "123.4", and with "123" gives
                // "123".
                for (int i = 0; i < mask.length() && d < digits.length(); i++) {
                    masked.append(mask.charAt(i) == '#' ? digits.charAt(d++) : mask.charAt(i));
                }
                updating = true;
                editText.setText(masked.toString());
                // The caret always goes to the end, even after an edit in the middle of the text.
                editText.setSelection(masked.length());
                updating = false;
            }
        };
    }
}
