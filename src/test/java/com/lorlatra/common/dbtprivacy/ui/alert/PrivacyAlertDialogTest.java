/*
 * Drives the privacy dialogs under Robolectric with one shared ButtonActionHandler. The handler
 * logs each click as "tag,index" and each dismiss, and returns the field answer, which decides
 * whether the dialog closes. Link taps reach urls through the method reference passed as each
 * dialog's link callback. Some button results appear only after the paused main looper is
 * advanced, which idle does.
 */
package com.lorlatra.common.dbtprivacy.ui.alert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorlatra.common.dbtprivacy.R;
import com.lorlatra.common.dbtprivacy.ui.AlertDialogBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real text layout, so a tap lands on the link
public class PrivacyAlertDialogTest {
    private Activity activity;
    /** Each call as "tag,index"; a dismiss as "dismiss". */
    private final List<String> calls = new ArrayList<>();
    private final List<String> urls = new ArrayList<>();
    /**
     * Read by the handler at click time: false keeps the dialog open, and true lets it dismiss. It
     * starts false in every test.
     */
    private boolean answer;

    private final AlertDialogBase.ButtonActionHandler handler = new AlertDialogBase.ButtonActionHandler() {
        @Override
        public boolean onButtonClick(int btnTag, int index) {
            calls.add(btnTag + "," + index);
            return answer;
        }

        @Override
        public void onDismiss() {
            calls.add("dismiss");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void idle(long ms) {
        // Runs the main-looper tasks that fall due within the given time, moving the paused clock
        // forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void simpleDialogShowsHtmlAndReportsLinkTap() {
        SimpleAlertDialog dialog = new SimpleAlertDialog(activity, handler, urls::add,
                "<p>Read the <a href=\"http://127.0.0.1/privacy\">privacy policy</a> first.</p>");
        dialog.show();
        idle(0);
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.contentT);
        assertTrue(content.getText().toString().contains("Read the privacy policy first."));

        // A real tap in the middle of the link text.
        Spanned text = (Spanned) content.getText();
        // To tap the middle character of the first link, its offset gives the line. x is the
        // horizontal position plus the left padding, and y is that line's midpoint plus the top
        // padding, both in the view's coordinates.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        int offset = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2;
        Layout layout = content.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = content.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset);
        float y = content.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
        long now = SystemClock.uptimeMillis();
        // A DOWN and then an UP at the same point, 10 ms apart, make up the tap.
        content.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
        assertEquals("[http://127.0.0.1/privacy]", urls.toString());
    }

    @Test
    public void buttonsCloseOnlyWhenHandlerAgrees() {
        SimpleAlertDialog dialog = new SimpleAlertDialog(activity, handler, urls::add, "<p>terms</p>");
        dialog.show();
        Button confirm = dialog.findViewById(R.id.alert_confirm);
        TextView decline = dialog.findViewById(R.id.alert_notAllow);

        // false: the dialog stays and the button is usable again.
        answer = false;
        // The click disables the button at once; it is enabled again only after 60 ms of looper
        // time, once the handler's false answer has been handled.
        confirm.performClick();
        assertFalse(confirm.isEnabled());
        idle(60);
        // Confirm reports index 0 and decline reports index 1.
        assertEquals("[" + R.id.alert_confirm + ",0]", calls.toString());
        assertTrue(confirm.isEnabled());
        assertTrue(dialog.isShowing());
        decline.performClick();
        idle(60);
        assertEquals(R.id.alert_notAllow + ",1", calls.get(1));
        assertTrue(dialog.isShowing());

        // true: onDismiss, and the dialog is gone.
        answer = true;
        confirm.performClick();
        idle(60);
        assertEquals(R.id.alert_confirm + ",0", calls.get(2));
        assertEquals("dismiss", calls.get(3));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void checkDialogPassesCheckStateAndTextIndices() {
        // true makes the box start checked.
        CheckAlertDialog dialog = new CheckAlertDialog(activity, handler, true);
        dialog.show();
        CheckBox box = dialog.findViewById(R.id.checkBox);
        assertTrue(box.isChecked());
        // Confirm reports the check state in place of a view id: 1 while checked and 0 after
        // unchecking, both with index 0. The two text links report their own view ids with indices
        // 1 and 2.
        dialog.findViewById(R.id.alert_confirm).performClick();
        box.setChecked(false);
        dialog.findViewById(R.id.alert_confirm).performClick();
        dialog.findViewById(R.id.clickT).performClick();
        dialog.findViewById(R.id.clickT2).performClick();
        assertEquals("[1,0, 0,0, " + R.id.clickT + ",1, " + R.id.clickT2 + ",2]", calls.toString());
        // answer is still false, so none of these clicks closed the dialog.
        assertTrue(dialog.isShowing());

        answer = true;
        // No looper idling comes before the check, so this dialog's clicks reach the handler and
        // dismiss without waiting.
        dialog.findViewById(R.id.clickT2).performClick();
        assertEquals("dismiss", calls.get(calls.size() - 1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void quitDialogUsesItsOwnWordsAndRejectsNullContent() {
        QuitAlertDialog dialog = new QuitAlertDialog(activity, handler, urls::add, "<p>quit?</p>");
        dialog.show();
        Button agree = dialog.findViewById(R.id.alert_confirm);
        TextView quit = dialog.findViewById(R.id.alert_notAllow);
        // The quit dialog puts its own fixed labels on both buttons.
        assertEquals("同意继续", agree.getText().toString());
        assertEquals("退出应用", quit.getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.contentT)).getText().toString().contains("quit?"));
        answer = true;
        quit.performClick();
        idle(60);
        assertEquals("[" + R.id.alert_notAllow + ",1, dismiss]", calls.toString());
        assertFalse(dialog.isShowing());

        try {
            // null content is rejected in the constructor with a RuntimeException that carries a
            // fixed message.
            new QuitAlertDialog(activity, handler, urls::add, null);
            fail("null content must throw");
        } catch (RuntimeException expected) {
            assertEquals("文件加载异常，请联系开发确认资源文件", expected.getMessage());
        }
    }
}
