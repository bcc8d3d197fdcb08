/*
 * Checks under Robolectric that the draft string resource resolves to "[Draft]" and that its id
 * shares its upper 16 bits with the constant. It then checks that ToastUtils2.showShort puts that
 * string into the TextView of the toast layout it inflates.
 */
package jd.jszt.cservice.thlib;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import jd.jszt.jimui.util.ToastUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

    @Test
    public void toastInflatesItsLayoutAndShowsTheGivenString() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("[Draft]", context.getString(R.string.jim_an_draft));
        // Shifting both values right by 16 compares only the upper half of the resource id and
        // ignores its entry index.
        assertEquals(0x790a0000 >>> 16, R.string.jim_an_draft >>> 16);

        ToastUtils2.showShort(context, R.string.jim_an_draft);

        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.register_oversea_toast_txt);
        assertEquals("[Draft]", text.getText().toString());
        assertEquals(R.layout.jim_ui_toast_layout, context.getResources().getIdentifier("jim_ui_toast_layout", "layout", context.getPackageName()));
    }
}
