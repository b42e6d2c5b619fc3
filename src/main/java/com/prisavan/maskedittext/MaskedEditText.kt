package com.prisavan.maskedittext

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

/**
 * Keeps only the typed digits and lays them out on mask: each '#' takes one digit, any other
 * character is inserted between digits, e.g. "123412341234" shows as "1234 1234 1234".
 * Digits beyond the mask's slots are dropped.
 */
class MaskedEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    var mask = "#### #### ####"
    private var formatting = false

    init {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Replacing the text below fires this watcher again, and the flag stops that
                // nested call from reformatting.
                if (formatting) return
                val digits = s.filter { it.isDigit() }
                val out = StringBuilder()
                var i = 0
                for (c in mask) {
                    // Stops after the last digit, so no separator trails it: "1234" stays "1234",
                    // not "1234 ".
                    if (i == digits.length) break
                    out.append(if (c == '#') digits[i++] else c)
                }
                // Rewrites only when the layout changed, so text already in mask form is left
                // untouched.
                if (out.toString() != s.toString()) {
                    formatting = true
                    s.replace(0, s.length, out)
                    formatting = false
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
    }
}
