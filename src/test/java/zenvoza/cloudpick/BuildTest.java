package zenvoza.cloudpick;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenvoza.cloudpick.utils.ViewContentExtendKt;

/** The build's resources reach the app's code: a string from aapt's resource package, formatted by the app. */
@RunWith(RobolectricTestRunner.class)
public class BuildTest {
    @Test
    public void generatedStringIsFormattedIntoAView() {
        Context context = RuntimeEnvironment.getApplication();
        TextView view = new TextView(context);
        ViewContentExtendKt.zContent(view, context.getString(R.string.product_desc), "5");
        assertEquals("Your reward: 5", view.getText().toString());
        assertEquals(R.string.product_desc, com.cloudpick.zenvoza.sg.R.string.product_desc);
    }
}
