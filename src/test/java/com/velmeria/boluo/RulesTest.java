/*
 * Robolectric tests that drive the app's screens and check what they show against answers fetched
 * straight from the server API or read back from SPUtils storage. The helpers below fetch the
 * expected sort list, read the video bound to a grid row, open the play screen for a video, and
 * turn a stored JSON history into its ids. Each test launches screens, acts on their views, waits
 * for answers to arrive, and then asserts on views, toasts, dialogs and stored values.
 */
package com.velmeria.boluo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.boluo.activity.LoginActivity;
import com.velmeria.boluo.activity.PlayActivity;
import com.velmeria.boluo.activity.SeekActivity;
import com.velmeria.boluo.entity.Episodes;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.fragment.MineFragment;
import com.velmeria.boluo.fragment.SortFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The rules the jobs rest on: filters and paging, histories, account checks, feedback, logout. */
public class RulesTest extends AppTestBase {

    /**
     * Fetches one page of the sort list directly, ordered by play_times and filtered only by year
     * (empty for any year), so a test can compare the grid with what the server returns.
     */
    private static List<Video> unified(int page, String year) {
        return api().getNewList(APP[0], APP[1], APP[2], APP[3], page, 9, 4, "", "", "", year, "play_times", 2)
                .blockingFirst().getData().getList();
    }

    /**
     * Scrolls first so the row is bound before its tag is read, since an unbound row may not exist
     * yet. The sort grid's row 0 is the filter header, so position p holds list entry p - 1.
     */
    private static Video shown(RecyclerView grid, int position) {
        grid.scrollToPosition(position);
        settle();
        return (Video) item(grid, position).getTag(R.id.itemData);
    }

    /**
     * Opens the play screen with the given video passed under the "data" extra.
     */
    private PlayActivity play(int id) {
        return launch(PlayActivity.class, new Intent(app(), PlayActivity.class).putExtra("data", video(id)));
    }

    /**
     * Expects the key to hold a JSON array of videos and returns their ids in stored order, so
     * tests can check both ordering and the absence of repeats.
     */
    private static List<Integer> ids(String key) {
        List<Integer> ids = new ArrayList<>();
        for (Video video : new Gson().fromJson(SPUtils.getInstance().getString(key), Video[].class)) {
            ids.add(video.getId());
        }
        return ids;
    }

    @Test
    public void loadMoreAppendsAndAFilterChangeStartsAgainFromPageOne() {
        // The two pages together are what the grid should hold after one load-more, in that order.
        List<Video> all = new ArrayList<>(unified(1, ""));
        all.addAll(unified(2, ""));
        List<Video> year2021 = unified(1, "2021");
        View page = fragment(launchMain(), SortFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.sort_recyclerView);
        waitFor(() -> count(grid) == 10);
        ((SmartRefreshLayout) page.findViewById(R.id.sort_smartRefreshLayout)).autoLoadMore();
        waitFor(() -> count(grid) == 1 + all.size());
        // Position 9 is the last row of page one (all.get(8)), and position all.size() is the last
        // appended row.
        assertEquals(all.get(8).getId(), shown(grid, 9).getId());
        assertEquals(all.get(all.size() - 1).getId(), shown(grid, all.size()).getId());
        // Scrolls back to the top so the header row, which holds the filter lists, is bound again.
        grid.scrollToPosition(0);
        settle();

        RecyclerView years = item(grid, 0).findViewById(R.id.rv_4);
        // The test expects year entry 1 to match the "2021" query fetched above.
        item(years, 1).performClick();
        // A filter change replaces the list with page one for that year instead of appending to
        // it.
        waitFor(() -> count(grid) == 1 + year2021.size() && item(grid, 1) != null);
        assertEquals(year2021.get(0).getId(), shown(grid, 1).getId());
        int selected = app().getResources().getColor(R.color.colorPrimary);
        // Only the clicked year entry among the first four takes the primary colour.
        for (int i = 0; i < 4; i++) {
            assertEquals(i == 1, ((TextView) item(years, i)).getCurrentTextColor() == selected);
        }
        // a choice that no video matches empties the list
        item(item(grid, 0).findViewById(R.id.rv_2), 3).performClick();
        // A count of 1 means only the filter header is left.
        waitFor(() -> count(grid) == 1);
    }

    @Test
    public void searchHistoryIsNewestFirstWithoutRepeatsAndClears() {
        SeekActivity seek = launch(SeekActivity.class);
        EditText field = seek.findViewById(R.id.et_seek_seek);
        RecyclerView results = seek.findViewById(R.id.rv_seek_result);
        // An empty keyword is searched (everything matches) but not kept.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> count(results) > 0);
        // The results must match a direct empty-keyword search in size.
        assertEquals(api().search(APP[0], APP[1], APP[2], APP[3], "", true, false, false).blockingFirst().getData().size(), count(results));
        // "城" is searched twice, so the history must hold three entries, not four.
        for (String keyword : Arrays.asList("喜剧", "城", "动漫", "城")) {
            field.setText(keyword);
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        }
        // suggestions for what was typed before the search don't show up over its results
        long late = System.currentTimeMillis() + 1000;
        // Waits a full second of real time so that any late suggestion answer would already have
        // arrived.
        waitFor(() -> System.currentTimeMillis() > late);
        assertEquals(View.GONE, seek.findViewById(R.id.rv_keyword).getVisibility());
        field.setText("");
        settle();
        RecyclerView history = seek.findViewById(R.id.shv_seek);
        assertEquals(3, count(history));
        // Newest first: the repeated "城" moves to the front rather than appearing twice.
        assertEquals(Arrays.asList("城", "动漫", "喜剧"), Arrays.asList(text(item(history, 0), R.id.tv_id),
                text(item(history, 1), R.id.tv_id), text(item(history, 2), R.id.tv_id)));
        // Searching an old entry again moves it to the front.
        item(history, 2).performClick();
        field.setText("");
        settle();
        assertEquals("喜剧", text(item(history, 0), R.id.tv_id));

        seek.findViewById(R.id.iv_seek_clear_history).performClick();
        assertEquals(0, count(history));
        // A fresh search screen also shows nothing, so clearing reaches the stored history and not
        // only the visible list.
        assertEquals(0, count(launch(SeekActivity.class).findViewById(R.id.shv_seek)));
    }

    @Test
    public void playAndCollectionHistoriesAreNewestFirstWithoutRepeats() {
        // Opens video 1 and collects it, then does the same for video 2, and finally reopens video
        // 1.
        play(1).findViewById(R.id.item_tv_playinfo_collect).performClick();
        play(2).findViewById(R.id.item_tv_playinfo_collect).performClick();
        PlayActivity again = play(1);
        // Reopening video 1 moves it to the front of the play history without repeating it, while
        // collections stay ordered by when they were made.
        assertEquals(Arrays.asList(1, 2), ids("playHistory"));
        assertEquals(Arrays.asList(2, 1), ids("collectionHistory"));
        TextView collect = again.findViewById(R.id.item_tv_playinfo_collect);
        // A video that is already collected shows the selected label when its screen is reopened.
        assertEquals(app().getString(R.string.collect_select), collect.getText().toString());
        collect.performClick();
        // A second collect tap leaves the stored collection list unchanged.
        assertEquals(Arrays.asList(2, 1), ids("collectionHistory"));
    }

    @Test
    public void playTypeDecidesHowAnEpisodePlays() {
        Video web = video(3);
        PlayActivity page = play(web.getId());
        WebView webView = page.findViewById(R.id.webView);
        waitFor(() -> webView.getVisibility() == View.VISIBLE);
        Episodes episode = api().getVideoDetail(APP[0], APP[1], APP[2], APP[3], web.getId(), true).blockingFirst().getData().getEpisodes().get(0);
        // A web-played episode loads the episode's H5 URL from the detail API into the WebView.
        assertEquals(episode.getH5PlayUrl(), shadowOf(webView).getLastLoadedUrl());

        // a screen left before its answers arrive shows nothing afterwards
        Robolectric.buildActivity(PlayActivity.class, new Intent(app(), PlayActivity.class).putExtra("data", video(4)))
                .create().destroy();
        // Video 4 cannot be played, so this screen shows the message and a dialog.
        play(4);
        waitFor(() -> "当前资源无法播放".equals(toast()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        settle();
        // Exactly one dialog is shown, so the destroyed screen above added none.
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // No source at all: asked again three times, a second apart, then the user is told; the
        // main thread is not held up while it waits.
        play(10);
        // Deadline of twenty seconds for the retries to give up and report.
        long end = System.currentTimeMillis() + 20_000;
        long longest = 0;
        while (!"播放出现问题，请点击刷新尝试".equals(toast())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Times each settle pass; a pass that held the main thread during a retry wait would
            // take about a second or more.
            long start = System.nanoTime();
            settle();
            longest = Math.max(longest, System.nanoTime() - start);
        }
        assertTrue(longest + " ns", longest < 1_000_000_000L);
    }

    @Test
    public void loginAndRegisterCheckInputAndShowServerRefusals() {
        String phone = newPhone();
        // Fetches the server's refusal text for this login directly, so the toast can be compared
        // with it.
        String wrongLogin = api().login(APP[0], APP[1], APP[2], APP[3], phone, "secret1").blockingFirst().getMsg();
        LoginActivity login = launch(LoginActivity.class);
        EditText name = login.findViewById(R.id.et_login_e1);
        EditText password = login.findViewById(R.id.et_login_e2);
        View button = login.findViewById(R.id.btn_login);
        // A seven-digit number is refused on the device before any request is sent.
        name.setText("1390000");
        password.setText("secret1");
        button.performClick();
        waitFor(() -> "手机号不正确!".equals(toast()));
        name.setText(phone);
        // A five-character password is refused for being shorter than six.
        password.setText("12345");
        button.performClick();
        waitFor(() -> "密码不能小于6位!".equals(toast()));
        password.setText("secret1");
        button.performClick();
        waitFor(() -> wrongLogin.equals(toast()));
        assertFalse(login.isFinishing());

        // Registers the number directly so that the screen's own register attempt is refused as
        // taken.
        api().register(APP[0], APP[1], APP[2], APP[3], phone, "secret1", "", "1", null).blockingFirst();
        String taken = api().register(APP[0], APP[1], APP[2], APP[3], phone, "other12", "", "1", null).blockingFirst().getMsg();
        ((TabLayout) login.findViewById(R.id.tabLayout)).getTabAt(1).select();
        button.performClick();
        waitFor(() -> taken.equals(toast()));
        assertFalse(login.isFinishing());
        // A refused registration stores no user.
        assertEquals("", SPUtils.getInstance().getString("userInfo"));
    }

    @Test
    public void feedbackNeedsText() {
        View mine = fragment(launchMain(), MineFragment.class).getView();
        Activity play = play(1);
        // Both entry points, the service item in Mine and the feedback item on the play screen,
        // must open a dialog with the same empty-text check.
        for (Runnable open : Arrays.<Runnable>asList(() -> mine.findViewById(R.id.tv_user_service).performClick(),
                () -> play.findViewById(R.id.item_tv_playinfo_feedback).performClick())) {
            open.run();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            dialog.findViewById(R.id.fb_btn).performClick();
            waitFor(() -> "反馈不能为空!~".equals(toast()));
            // An empty submit keeps the dialog open, while a submit with text closes it.
            assertTrue(dialog.isShowing());
            ((EditText) dialog.findViewById(R.id.tv_input)).setText("画面卡顿");
            dialog.findViewById(R.id.fb_btn).performClick();
            waitFor(() -> "我们已收到您的反馈!~".equals(toast()));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void logoutAsksFirstAndForgetsTheUser() {
        // A stored user makes Mine show the logged-in state and the quit icon.
        SPUtils.getInstance().put("userInfo", "{\"userName\":\"13900000002\",\"sex\":1}");
        View mine = fragment(launchMain(), MineFragment.class).getView();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_quit).getVisibility());
        mine.findViewById(R.id.rl_root_login).performClick();
        // Declining the dialog keeps the user, so the stored name is still shown.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("13900000002", text(mine, R.id.tv_user_name));

        mine.findViewById(R.id.iv_quit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming clears the stored user and resets the header to the logged-out prompt.
        assertEquals("", SPUtils.getInstance().getString("userInfo"));
        assertEquals("您还未登录,请先登录!", text(mine, R.id.tv_user_name));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_logoff).getVisibility());
        mine.findViewById(R.id.rl_root_login).performClick();
        // Once logged out, tapping the header starts the login screen.
        assertEquals(LoginActivity.class.getName(), startedName());
    }
}
