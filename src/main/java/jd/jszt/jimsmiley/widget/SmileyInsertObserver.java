/*
 * Applies each value from the view model's tab-name LiveData to the host's bound EditText. The
 * value "#E-delete" acts as a backspace that removes a whole smiley code when one ends at the
 * cursor. Any other value is turned into spanned smiley text and inserted at the selection. Edits
 * go to a copy of the text, which is written back with setText and the cursor moved, so the field
 * is left unchanged when an insert would pass the host's maxLength. bindEditText must have been
 * called first, because editText is read on every change.
 */
package jd.jszt.jimsmiley.widget;

import android.text.Editable;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import jd.jszt.jimsmiley.ui.SmileyManager;

final class SmileyInsertObserver implements Observer<String>
{
    SmileyInsertObserver(SmileyView smileyView)
    {
        this.host = smileyView;
    }

    @Override
    public final void onChanged(@Nullable String smiley)
    {
        // Works on a copy so a rejected insert never touches the field's own Editable.
        Editable mirror = Editable.Factory.getInstance().newEditable(this.host.editText.getEditableText());
        int start = this.host.editText.getSelectionStart();
        int end = this.host.editText.getSelectionEnd();

        if (TextUtils.equals(smiley, "#E-delete"))
        {
            if (start == end)
            {
                // Only the text before the cursor is searched, so a smiley code counts only when
                // it ends exactly at the cursor.
                CharSequence inputs = mirror.subSequence(0, start);
                SmileyManager manager = SmileyManager.getInstance(this.host.getContext());
                CharSequence key = manager.findTrailingSmiley(inputs);

                if (start > 0)
                {
                    if (key != null)
                    {
                        // Example: "hi[smile]" with the cursor at 9 and key "[smile]" (7 chars)
                        // deletes 2..9 and leaves the cursor at 2. At position 0 nothing is
                        // deleted.
                        mirror.delete(start - key.length(), start);
                        start -= key.length();
                    }
                    else
                    {
                        mirror.delete(start - 1, start);
                        start -= 1;
                    }
                }
            }
            else
            {
                // A non-empty selection is deleted as a range, and the cursor stays at start.
                mirror.delete(start, end);
            }

            this.host.editText.setText(mirror);
            this.host.editText.setSelection(start);

            return;
        }

        SmileyManager manager = SmileyManager.getInstance(this.host.getContext());
        CharSequence smileys = manager.addSmileySpans(this.host.getContext(), smiley);

        // When the cursor sits at or past the end, the text is appended. Otherwise the smiley
        // replaces the selection, or is inserted at a collapsed cursor.
        if (start == end && end >= this.host.editText.length())
        {
            mirror.append(smileys);
        }
        else
        {
            mirror.replace(start, end, smileys);
        }

        //超出长度限制时不写回输入框
        if (mirror.length() > this.host.maxLength)
        {
            // The copy is discarded, so the field keeps its old text and cursor.
            return;
        }

        this.host.editText.setText(mirror);
        // The cursor goes after the inserted span text. Example: start 3 with a 4-char result puts
        // it at 7.
        this.host.editText.setSelection(start + smileys.length());
    }

    private void handleInput(@Nullable String smiley)
    {
        Editable mirror = Editable.Factory.getInstance().newEditable(this.host.editText.getEditableText());
        int start = this.host.editText.getSelectionStart();
        int end = this.host.editText.getSelectionEnd();

        if (TextUtils.equals(smiley, "#E-delete"))
        {
            if (start == end)
            {
                CharSequence inputs = mirror.subSequence(0, start);
                SmileyManager manager = SmileyManager.getInstance(this.host.getContext());
                CharSequence key = manager.findTrailingSmiley(inputs);

                if (start > 0)
                {
                    if (key != null)
                    {
                        mirror.delete(start - key.length(), start);
                        start -= key.length();
                    }
                    else
                    {
                        mirror.delete(start - 1, start);
                        start -= 1;
                    }
                }
            }
            else
            {
                mirror.delete(start, end);
            }

            this.host.editText.setText(mirror);
            this.host.editText.setSelection(start);

            return;
        }

        SmileyManager manager = SmileyManager.getInstance(this.host.getContext());
        CharSequence smileys = manager.addSmileySpans(this.host.getContext(), smiley);

        if (start == end && end >= this.host.editText.length())
        {
            mirror.append(smileys);
        }
        else
        {
            mirror.replace(start, end, smileys);
        }

        //超出长度限制时不写回输入框
        if (mirror.length() > this.host.maxLength)
        {
            return;
        }

        this.host.editText.setText(mirror);
        this.host.editText.setSelection(start + smileys.length());
    }

    final SmileyView host;
}
