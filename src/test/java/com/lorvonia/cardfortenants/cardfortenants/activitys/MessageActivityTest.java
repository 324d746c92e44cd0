/*
 * Robolectric tests for the message list. They cover paging with a retry after a failed load and
 * the unread count in the title. They also cover tap-to-read, edit mode with checked deletion, a
 * long press into edit mode, and swipe-to-delete on one row. The server holds the state: each
 * pull-down refresh reloads the first page. The counts read after a refresh show whether a read
 * mark or a delete was kept.
 */
package com.lorvonia.cardfortenants.cardfortenants.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvonia.cardfortenants.cardfortenants.AppTestSupport;
import com.lorvonia.cardfortenants.cardfortenants.R;

import org.junit.Test;

public class MessageActivityTest extends AppTestSupport {

    private MessageActivity messages() {
        logIn("M10001", "abc123");
        // This drops the home intent from login, so later nextStarted calls see only this screen's
        // intents.
        nextStarted();
        MessageActivity screen = launch(MessageActivity.class);
        // Animations are settled so the list is laid out before row() looks up view holders.
        settleAnimations();
        return screen;
    }

    private static View row(MessageActivity screen, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so tests scroll to
        // a row before reading it.
        return screen.recyclerList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int count(MessageActivity screen) {
        return screen.recyclerList.getAdapter().getItemCount();
    }

    @Test
    public void theListPagesAndATapMarksTheMessageReadAndOpensIt() {
        MessageActivity screen = messages();
        // The first page holds 10 messages, 4 of them unread.
        assertEquals(10, count(screen));
        assertEquals("消息（4）", screen.tvFirstStep.getText().toString());

        // Scrolling to the last row puts the list in place for a pull-up that loads more.
        screen.recyclerList.scrollToPosition(9);
        settle();
        loseNetwork();
        // Offline, the pull-up fails and the count stays 10. Online again, the same page is asked
        // for and adds 2, giving 12.
        drag(screen.superrefreshlayout, 100, 400, 100, 50);
        assertEquals(10, count(screen));
        reachServer();
        drag(screen.superrefreshlayout, 100, 400, 100, 50);
        assertEquals("the page that failed is asked again", 12, count(screen));

        screen.recyclerList.scrollToPosition(0);
        settle();
        // Tapping an unread row marks it read, so the title drops from 4 to 3.
        click(row(screen, 0).findViewById(R.id.re_whole_content));
        assertEquals("消息（3）", screen.tvFirstStep.getText().toString());
        MessageDetailActivity detail = launch(MessageDetailActivity.class, nextStarted());
        assertEquals("欢迎使用", detail.mTvTitle.getText().toString());

        // The pull-down refresh reloads from the server; a count still at 3 shows the read mark
        // was kept.
        drag(screen.superrefreshlayout, 100, 50, 100, 400);
        assertEquals("消息（3）", screen.tvFirstStep.getText().toString());
    }

    @Test
    public void checkedMessagesAreDeletedInEditModeAndBackLeavesItFirst() {
        MessageActivity screen = messages();
        // Edit mode shows the bottom bar, and a tap on a row then checks it instead of opening it.
        click(screen.reEditor);
        assertEquals(View.VISIBLE, screen.linPopup.getVisibility());
        click(row(screen, 0).findViewById(R.id.re_whole_content));
        click(row(screen, 1).findViewById(R.id.re_whole_content));
        click(screen.txDeleteMsg);
        // Two rows are deleted, 10 to 8, and unread drops 4 to 2, so both rows were unread.
        assertEquals(8, count(screen));
        assertEquals("消息（2）", screen.tvFirstStep.getText().toString());

        // The first back press only leaves edit mode; the screen must not finish.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, screen.linPopup.getVisibility());
        assertFalse(screen.isFinishing());

        drag(screen.superrefreshlayout, 100, 50, 100, 400);
        // The refresh brings back a full page of 10 and still 2 unread, so the deletes were kept.
        assertEquals(10, count(screen));
        assertEquals("消息（2）", screen.tvFirstStep.getText().toString());
    }

    @Test
    public void aLongPressEntersEditMode() {
        MessageActivity screen = messages();
        row(screen, 0).findViewById(R.id.re_whole_content).performLongClick();
        settle();
        assertEquals(View.VISIBLE, screen.linPopup.getVisibility());
        // img_click is the per-row check mark that edit mode shows.
        assertEquals(View.VISIBLE, row(screen, 0).findViewById(R.id.img_click).getVisibility());
    }

    @Test
    public void swipingARowRevealsItsDeleteButtonAndDeletesOnlyThatRow() {
        MessageActivity screen = messages();
        // Edit mode is entered and left with row 1 touched. The swipe below then runs after edit
        // mode has closed, and it must remove only its own row.
        row(screen, 1).findViewById(R.id.re_whole_content).performLongClick();
        settle();
        click(row(screen, 1).findViewById(R.id.re_whole_content));
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        settle();

        View third = row(screen, 2);
        // A leftward drag, from x 300 to 60, should scroll the row by exactly the delete button's
        // width.
        drag(third, 300, 20, 60, 20);
        View delete = third.findViewById(R.id.tv_delete);
        assertEquals(delete.getWidth(), third.getScrollX());

        click(delete);
        // Only the swiped row goes: 10 becomes 9.
        assertEquals(9, count(screen));
        drag(screen.superrefreshlayout, 100, 50, 100, 400);
        // After the refresh, these titles show the server removed the swiped row and kept row 1.
        assertEquals("终端号变更", title(screen, 1));
        assertEquals("收款码升级", title(screen, 2));
    }

    private static String title(MessageActivity screen, int position) {
        return ((TextView) row(screen, position).findViewById(R.id.msg_title)).getText().toString();
    }
}
