/*
 * Exercises the app's user jobs end to end, each starting from the screen that opens it. A test
 * usually asks the server through api() for the data a screen should show, then drives the real
 * activities and fragments through AppTestBase. It compares what they display, what they store in
 * SPUtils and which intent they start. Content that arrives from the server is checked only after
 * waitFor sees it, because answers arrive asynchronously. Stored preferences start empty in each
 * test, since the base class clears them first.
 */
package com.velmeria.boluo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.flyco.tablayout.CommonTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.obrilor.playsdk.constant.ObrilorConstants;
import com.obrilor.playsdk.register.AuthCodeManager;
import com.obrilor.playsdk.register.IAuthCodeGetter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.velmeria.boluo.activity.AccountLogoffActivity;
import com.velmeria.boluo.activity.AccountLogoffActivity_;
import com.velmeria.boluo.activity.BeginActivity;
import com.velmeria.boluo.activity.LoginActivity;
import com.velmeria.boluo.activity.PlayActivity;
import com.velmeria.boluo.activity.PrivacyActivity;
import com.velmeria.boluo.activity.SeekActivity;
import com.velmeria.boluo.adapter.HomeFragmentAdapter;
import com.velmeria.boluo.entity.HomeItem;
import com.velmeria.boluo.entity.UserInfo;
import com.velmeria.boluo.entity.Video;
import com.velmeria.boluo.fragment.HomeFragment;
import com.velmeria.boluo.fragment.HotFragment;
import com.velmeria.boluo.fragment.MineFragment;
import com.velmeria.boluo.fragment.SortFragment;
import com.velmeria.boluo.fragment.VideoFragment;
import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import xyz.doikki.videoplayer.player.BaseVideoView;
import xyz.doikki.videoplayer.player.VideoView;

/** One test a job, each from the screen the app opens it from. */
public class JobsTest extends AppTestBase {

    @Test
    public void consentScreen() {
        // init(null) lets the assertNull below show that declining didn't create an SDK instance.
        AuthCodeManager.init(null);
        BeginActivity cancelled = launch(BeginActivity.class);
        // The first button declines: the screen finishes and starts nothing.
        cancelled.findViewById(R.id.button).performClick();
        assertTrue(cancelled.isFinishing());
        assertNull(nextStarted());
        assertNull(AuthCodeManager.getInstance());

        BeginActivity begin = launch(BeginActivity.class);
        assertFalse(begin.isFinishing());
        TextView text = begin.findViewById(R.id.textView7);
        Spanned spanned = (Spanned) text.getText();
        // The consent text carries exactly two links. Each click must start a page whose main_url
        // fits the words the link covers: the 《用户协议》 link goes to /app/user? and the other to
        // /app/privacy?.
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            String words = spanned.subSequence(spanned.getSpanStart(link), spanned.getSpanEnd(link)).toString();
            link.onClick(text);
            String url = nextStarted().getStringExtra("main_url");
            assertTrue(words + " " + url, words.equals("《用户协议》") ? url.contains("/app/user?") : url.contains("/app/privacy?"));
        }

        // button2 agrees: it starts MainActivity and finishes the consent screen.
        begin.findViewById(R.id.button2).performClick();
        assertEquals(MainActivity.class.getName(), startedName());
        assertTrue(begin.isFinishing());
        // The SDK was started with the app's getter, which fetches codes from the server.
        String[] code = new String[1];
        // The code comes back asynchronously, so the callbacks fill a one-element array that
        // waitFor polls. onFail writes a word that then fails the 32-hex-digit match.
        AuthCodeManager.getInstance().getAuthCode(new IAuthCodeGetter.AuthCodeCallBack() {
            @Override
            public void onSuccess(String authCode) {
                code[0] = authCode;
            }

            @Override
            public void onFail() {
                code[0] = "failed";
            }
        });
        waitFor(() -> code[0] != null);
        assertTrue(code[0], code[0].matches("[0-9a-f]{32}"));

        // Consent was given earlier in this test, so a second launch forwards straight to
        // MainActivity and finishes at once.
        BeginActivity again = launch(BeginActivity.class);
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), startedName());
    }

    @Test
    public void agreementPage() throws Exception {
        // The privacy row on the profile page starts PrivacyActivity, whose WebView must load
        // exactly the URL passed in main_url.
        fragment(launchMain(), MineFragment.class).getView().findViewById(R.id.linearlayout_privacy).performClick();
        PrivacyActivity page = (PrivacyActivity) follow();
        String url = page.getIntent().getStringExtra("main_url");
        assertTrue(url.contains("/app/privacy?"));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void mainTabsAndPagerFollowEachOther() {
        MainActivity main = launchMain();
        ViewPager pager = main.findViewById(R.id.viewpager);
        CommonTabLayout tabs = main.findViewById(R.id.commonTabLayout);
        HomeFragmentAdapter adapter = (HomeFragmentAdapter) pager.getAdapter();
        // Page titles and fragment types must line up by index: HomeFragment, SortFragment, then
        // MineFragment.
        assertEquals(Arrays.asList("首页", "筛选", "我的"), Arrays.asList(adapter.getPageTitle(0), adapter.getPageTitle(1), adapter.getPageTitle(2)));
        assertTrue(adapter.getItem(0) instanceof HomeFragment && adapter.getItem(1) instanceof SortFragment && adapter.getItem(2) instanceof MineFragment);
        // Tapping the third view in the tab strip's first child must move the pager to page 2.
        // Setting the pager to page 1 must select tab 1. settle lets each posted change run.
        assertEquals(3, tabs.getTabCount());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(2).performClick();
        settle();
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(1);
        settle();
        assertEquals(1, tabs.getCurrentTab());
    }

    @Test
    public void homeBannerTurnsAndOpensVideo() throws Exception {
        // More than one banner is needed so the automatic turn to page 1 at the end can be seen.
        List<Video> banners = api().getBannerList(APP[0], APP[1], APP[2], APP[3]).blockingFirst().getData();
        assertTrue(banners.size() > 1);
        View home = fragment(launchMain(), HomeFragment.class).getView();
        ViewPager inner = home.findViewById(R.id.fixedViewPager);
        HomeFragmentAdapter tabs = (HomeFragmentAdapter) inner.getAdapter();
        assertEquals(Arrays.asList("推荐", "电影", "电视剧"), Arrays.asList(tabs.getPageTitle(0), tabs.getPageTitle(1), tabs.getPageTitle(2)));
        assertTrue(tabs.getItem(0) instanceof VideoFragment && tabs.getItem(1) instanceof HotFragment && tabs.getItem(2) instanceof HotFragment);

        // The banner is filled only after its request returns, so the wait is for its inner
        // ViewPager to have child pages.
        waitFor(() -> home.findViewById(R.id.banner) != null
                && ((ViewPager) ((Banner) home.findViewById(R.id.banner)).getChildAt(0)).getChildCount() > 0);
        Banner banner = home.findViewById(R.id.banner);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        TextView title = (TextView) banner.getChildAt(1);
        assertEquals(banners.size(), pages.getAdapter().getCount());
        pages.setCurrentItem(0, false); // the user swipes back to the first page and taps it
        // The title reads the name, four spaces, then the 1-based page number and a slash; for
        // page 0 that is name + "    1/".
        assertTrue(title.getText().toString().startsWith(banners.get(0).getName() + "    1/"));
        // ViewPager's children are not kept in page order, so the private position field in each
        // child's layout params picks out the view of page 0 to tap.
        Field page = ViewPager.LayoutParams.class.getDeclaredField("position");
        page.setAccessible(true);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (page.getInt(pages.getChildAt(i).getLayoutParams()) == 0) {
                pages.getChildAt(i).performClick();
            }
        }
        assertEquals(banners.get(0).getId(), startedVideo().getId());
        // The banner then turns to page 1 by itself, which waitFor gives real time for.
        waitFor(() -> pages.getCurrentItem() == 1);
        assertTrue(title.getText().toString().startsWith(banners.get(1).getName() + "    2/"));
    }

    @Test
    public void recommendedSections() {
        List<HomeItem> themes = api().getHomeItemList(APP[0], APP[1], APP[2], APP[3], 1, 5).blockingFirst().getData();
        MainActivity main = launchMain();
        View page = fragment(main, VideoFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.recyclerView);
        waitFor(() -> item(list, 0) != null);
        assertEquals(themes.size(), count(list));
        View section = item(list, 0);
        assertEquals(themes.get(0).getTheme(), text(section, R.id.title));
        // Row 0 shows the theme as its title and the theme's second video name in tv3. Its first
        // cell opens the theme's first video.
        assertEquals(themes.get(0).getList().get(1).getName(), text(section, R.id.tv3));
        section.findViewById(R.id.home_item_linearLayout1).performClick();
        assertEquals(themes.get(0).getList().get(0).getId(), startedVideo().getId());

        SmartRefreshLayout refresh = page.findViewById(R.id.smartRefreshLayout);
        // Loading more after the only page must show the no-more-data toast. A later refresh must
        // leave the list at the server's size rather than appending.
        refresh.autoLoadMore();
        waitFor(() -> "没有更多数据了!".equals(toast()));
        refresh.autoRefresh();
        settle();
        // autoRefresh animates first, so the wait is for the layout to leave its opening states
        // before the count is checked.
        waitFor(() -> !refresh.getState().isOpening);
        assertEquals(themes.size(), count(list));

        // A section's more link switches main to index 1 in both the pager and the tab strip.
        item(list, 0).findViewById(R.id.more).performClick();
        settle();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(1, ((CommonTabLayout) main.findViewById(R.id.commonTabLayout)).getCurrentTab());
    }

    @Test
    public void rankedList() {
        List<Video> movies = api().getNewList(APP[0], APP[1], APP[2], APP[3], 1, 5, 4, "", "", "1", "", "", 2)
                .blockingFirst().getData().getList();
        View home = fragment(launchMain(), HomeFragment.class).getView();
        HomeFragmentAdapter tabs = (HomeFragmentAdapter) ((ViewPager) home.findViewById(R.id.fixedViewPager)).getAdapter();
        View page = tabs.getItem(1).getView();
        RecyclerView rows = page.findViewById(R.id.hot_recyclerView);
        waitFor(() -> item(rows, 0) != null);
        assertEquals(movies.size(), count(rows));
        View row = item(rows, 0);
        Video first = movies.get(0);
        // A ranked row shows its 1-based rank, the name, the play count inside the 播放:…次 text, the
        // score and the tag.
        assertEquals(Arrays.asList("1", first.getName(), "播放:" + first.getPlayTimes() + "次", first.getMovieMark(), first.getTag()),
                Arrays.asList(text(row, R.id.hot_item_textView), text(row, R.id.hot_item_tv_name), text(row, R.id.hot_item_tv_count),
                        text(row, R.id.hot_item_tv_score), text(row, R.id.hot_item_tv_type)));

        ((SmartRefreshLayout) page.findViewById(R.id.hot_smartRefreshLayout)).autoLoadMore();
        waitFor(() -> "没有更多数据了!".equals(toast()));
        // Loading more added no rows.
        assertEquals(movies.size(), count(rows));
        item(rows, 0).performClick();
        assertEquals(first.getId(), startedVideo().getId());
    }

    @Test
    public void filterBrowsing() {
        List<Video> series = api().getNewList(APP[0], APP[1], APP[2], APP[3], 1, 9, 4, "", "", "2", "", "play_times", 2)
                .blockingFirst().getData().getList();
        View page = fragment(launchMain(), SortFragment.class).getView();
        RecyclerView grid = page.findViewById(R.id.sort_recyclerView);
        // Before any choice, the grid holds 10 items, and item 0 contains the rv_3 list of type
        // entries.
        waitFor(() -> count(grid) == 10 && item(grid, 0) != null);
        RecyclerView types = item(grid, 0).findViewById(R.id.rv_3);
        assertEquals("电视剧", text(item(types, 2), R.id.tv_id));
        item(types, 2).performClick();
        // After the third entry is chosen, the grid holds one leading item plus one card per
        // result, so the first result sits at position 1.
        waitFor(() -> count(grid) == 1 + series.size() && item(grid, 1) != null);
        assertEquals(series.get(0).getName(), text(item(grid, 1), R.id.item_tv_card_child_title));
        // The chosen entry is drawn in colorPrimary and the first entry no longer is.
        int selected = app().getResources().getColor(R.color.colorPrimary);
        assertEquals(selected, ((TextView) item(types, 2)).getCurrentTextColor());
        assertFalse(selected == ((TextView) item(types, 0)).getCurrentTextColor());

        item(grid, 1).performClick();
        assertEquals(series.get(0).getId(), startedVideo().getId());
        page.findViewById(R.id.tv_home_seek).performClick();
        assertEquals(SeekActivity.class.getName(), startedName());
    }

    @Test
    public void search() throws Exception {
        fragment(launchMain(), SortFragment.class).getView().findViewById(R.id.tv_home_seek).performClick();
        SeekActivity seek = (SeekActivity) follow();
        EditText field = seek.findViewById(R.id.et_seek_seek);
        TextView back = seek.findViewById(R.id.rlBack);
        RecyclerView hints = seek.findViewById(R.id.rv_keyword);
        RecyclerView results = seek.findViewById(R.id.rv_seek_result);
        RecyclerView history = seek.findViewById(R.id.shv_seek);
        // These are the server's hints for the same text typed below.
        List<Video> hinted = api().getHintKeyWord(APP[0], APP[1], APP[2], APP[3], "城").blockingFirst().getData();

        // Any text turns the back button's label into 搜索. An empty field turns it back to 取消 and
        // hides the results.
        field.setText("城");
        assertEquals("搜索", back.getText().toString());
        waitFor(() -> hints.getVisibility() == View.VISIBLE && item(hints, 0) != null);
        assertEquals(hinted.size(), count(hints));
        String name = text(item(hints, 0), R.id.tv_id);
        // Tapping a hint searches for it, and the first result carries the hint's name.
        item(hints, 0).performClick();
        waitFor(() -> item(results, 0) != null);
        assertEquals(name, text(item(results, 0), R.id.hot_item_tv_name));

        field.setText("剧情");
        // Both searches enter the history. The later one is listed first, as the check after
        // clearing the field shows.
        back.performClick();
        waitFor(() -> count(results) > 1);
        field.setText("");
        assertEquals("取消", back.getText().toString());
        assertEquals(View.GONE, results.getVisibility());
        settle();
        assertEquals(Arrays.asList("剧情", name), Arrays.asList(text(item(history, 0), R.id.tv_id), text(item(history, 1), R.id.tv_id)));
        // Clearing the history empties the list. With an empty field, the button then closes the
        // screen.
        seek.findViewById(R.id.iv_seek_clear_history).performClick();
        assertEquals(0, count(history));
        back.performClick();
        assertTrue(seek.isFinishing());
    }

    @Test
    public void detailAndPlayThroughSdk() throws Exception {
        // Emptying the token lets waitFor see the app fetch a new one before any playback starts.
        ObrilorConstants.SDK_TOKEN = "";
        View home = fragment(launchMain(), HomeFragment.class).getView();
        waitFor(() -> !ObrilorConstants.SDK_TOKEN.isEmpty());
        View page = ((HomeFragmentAdapter) ((ViewPager) home.findViewById(R.id.fixedViewPager)).getAdapter()).getItem(2).getView();
        RecyclerView rows = page.findViewById(R.id.hot_recyclerView);
        waitFor(() -> item(rows, 0) != null);
        item(rows, 0).performClick();
        PlayActivity play = (PlayActivity) follow();
        Video video = play.getIntent().getParcelableExtra("data");
        // The detail fetched with true supplies the episode list the screen is checked against.
        Video detail = api().getVideoDetail(APP[0], APP[1], APP[2], APP[3], video.getId(), true).blockingFirst().getData();
        assertEquals(video.getName(), text(play.getWindow().getDecorView(), R.id.item_tv_playinfo_title));
        // Opening a video stores it in playHistory as JSON. Matching the id followed by a comma
        // rules out a longer id that starts with the same digits.
        assertTrue(SPUtils.getInstance().getString("playHistory").contains("\"id\":" + video.getId() + ","));

        RecyclerView episodes = play.findViewById(R.id.rvLastest);
        VideoView player = play.findViewById(R.id.player);
        // The player's source sits in BaseVideoView's private mUrl field, read by reflection to
        // check that it starts with the SDK's media URL.
        Field url = BaseVideoView.class.getDeclaredField("mUrl");
        url.setAccessible(true);
        waitFor(() -> count(episodes) == detail.getEpisodes().size() && item(episodes, 0) != null);
        waitFor(() -> player.getCurrentPlayState() == VideoView.STATE_PLAYING);
        assertTrue(String.valueOf(url.get(player)).startsWith(sdk.net.api.config.ApiUrls.MEDIA_URL));

        TextView collect = play.findViewById(R.id.item_tv_playinfo_collect);
        // After two taps the button still reads 已收藏, and collectionHistory holds exactly one
        // video.
        collect.performClick();
        collect.performClick();
        assertEquals("已收藏", collect.getText().toString());
        assertEquals(1, new Gson().fromJson(SPUtils.getInstance().getString("collectionHistory"), Video[].class).length);

        RecyclerView recommended = play.findViewById(R.id.rvRecommand);
        waitFor(() -> count(recommended) > 0);
        // tvChange replaces the recommendations, and the list must still have rows afterwards.
        play.findViewById(R.id.tvChange).performClick();
        settle();
        assertTrue(count(recommended) > 0);

        // The last episode of this series is banned: the can't-play dialog and a toast.
        int last = detail.getEpisodes().size() - 1;
        // last is the index of the final episode. After the refusal, that episode is drawn in
        // userTopBg.
        item(episodes, last).performClick();
        waitFor(() -> "当前视频无法播放".equals(toast()));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.canNotPlayMsg), shadowOf(dialog).getMessage().toString());
        assertEquals(app().getResources().getColor(R.color.userTopBg), ((TextView) item(episodes, last)).getCurrentTextColor());
    }

    @Test
    public void profile() throws Exception {
        Video second = video(2);
        // Video 2 is stored ahead of video 1 before the app starts, so the profile's played list
        // shows it at position 0 and video 1 at position 1.
        SPUtils.getInstance().put("playHistory", new Gson().toJson(new LinkedList<>(Arrays.asList(second, video(1)))));
        MainActivity main = launchMain();
        View mine = fragment(main, MineFragment.class).getView();
        RecyclerView played = mine.findViewById(R.id.rvPlayScore);
        waitFor(() -> item(played, 1) != null);
        assertEquals(second.getName(), text(item(played, 0), R.id.item_tv_card_child_title));
        TextView collect = mine.findViewById(R.id.tv_Collect);
        // The collect tab opens a panel and a second tap closes it. With nothing collected, the
        // panel shows the none string.
        collect.performClick();
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_collect).getVisibility());
        assertEquals(app().getString(R.string.none), text(mine, R.id.tv_collect_info));
        collect.performClick();
        assertEquals(View.GONE, mine.findViewById(R.id.ll_collect).getVisibility());

        // When logged out, the name line asks for a login, log-off is hidden, and the header row
        // opens LoginActivity.
        assertEquals("您还未登录,请先登录!", text(mine, R.id.tv_user_name));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_logoff).getVisibility());
        mine.findViewById(R.id.rl_root_login).performClick();
        assertEquals(LoginActivity.class.getName(), startedName());

        // Writing userInfo and resuming main has the same effect on this page as a login. Sex 2
        // selects the ic_woman picture.
        SPUtils.getInstance().put("userInfo", "{\"userName\":\"13900000001\",\"sex\":2}");
        comeBack(main);
        assertEquals("13900000001", text(mine, R.id.tv_user_name));
        assertEquals(R.drawable.ic_woman, shadowOf(((ImageView) mine.findViewById(R.id.iv_user_pic)).getDrawable()).getCreatedFromResId());
        mine.findViewById(R.id.tv_logoff).performClick();
        // When logged in, the log-off link opens AccountLogoffActivity_, and the user row opens a
        // page whose main_url holds /app/user?.
        assertEquals(AccountLogoffActivity_.class.getName(), startedName());
        mine.findViewById(R.id.linearlayout_user).performClick();
        assertTrue(nextStarted().getStringExtra("main_url").contains("/app/user?"));
        item(played, 1).performClick();
        assertEquals(1, startedVideo().getId());
    }

    @Test
    public void registerThenLogIn() throws Exception {
        String phone = newPhone();
        MainActivity main = launchMain();
        View mine = fragment(main, MineFragment.class).getView();
        mine.findViewById(R.id.rl_root_login).performClick();
        LoginActivity register = (LoginActivity) follow();
        ((TabLayout) register.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 turns the form into registration, and the button shows the register
        // string.
        assertEquals(app().getString(R.string.register), text(register.getWindow().getDecorView(), R.id.btn_login));
        ((EditText) register.findViewById(R.id.et_login_e1)).setText(phone);
        ((EditText) register.findViewById(R.id.et_login_e2)).setText("secret1");
        ((EditText) register.findViewById(R.id.et_nickname)).setText("小明");
        register.findViewById(R.id.male).performClick();
        View birthday = register.findViewById(R.id.et_birthday);
        // The birthday field shows the date picker. Tapping again without a date gives
        // linearLayout back, and a third tap reopens the picker.
        birthday.performClick();
        DatePicker picker = register.findViewById(R.id.dp_dickdate);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // closed again without a date, the picker gives the button back
        birthday.performClick();
        assertEquals(View.VISIBLE, register.findViewById(R.id.linearLayout).getVisibility());
        birthday.performClick();
        // updateDate takes a 0-based month, so (2000, 0, 5) must appear as 2000-1-5.
        picker.updateDate(2000, 0, 5);
        assertEquals("2000-1-5", text(register.getWindow().getDecorView(), R.id.et_birthday));
        register.findViewById(R.id.btn_login).performClick();
        // Registering finishes the screen and stores the new user, with male saved as sex 1.
        waitFor(register::isFinishing);
        UserInfo user = new Gson().fromJson(SPUtils.getInstance().getString("userInfo"), UserInfo.class);
        assertEquals(phone, user.getUserName());
        assertEquals(1, user.getSex());

        // Removing userInfo logs out locally, so the same number and password can be tried through
        // the login form.
        SPUtils.getInstance().remove("userInfo");
        comeBack(main);
        mine.findViewById(R.id.rl_root_login).performClick();
        LoginActivity login = (LoginActivity) follow();
        ((EditText) login.findViewById(R.id.et_login_e1)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_e2)).setText("secret1");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertTrue(SPUtils.getInstance().getString("userInfo").contains(phone));
        comeBack(main);
        assertEquals(phone, text(mine, R.id.tv_user_name));
    }

    @Test
    public void accountLogoff() throws Exception {
        String phone = newPhone();
        // The account is made through the API and stored as the logged-in user. The server's reply
        // to a wrong password is fetched first so the toast can be compared with it.
        UserInfo user = api().register(APP[0], APP[1], APP[2], APP[3], phone, "secret1", "小红", "2", "2001-2-3").blockingFirst().getData();
        SPUtils.getInstance().put("userInfo", new Gson().toJson(user));
        String refusal = api().logoff(APP[0], APP[1], APP[2], APP[3], phone, "wrong12").blockingFirst().getMsg();
        fragment(launchMain(), MineFragment.class).getView().findViewById(R.id.tv_logoff).performClick();
        AccountLogoffActivity logoff = (AccountLogoffActivity) follow();
        assertTrue(text(logoff.getWindow().getDecorView(), R.id.tv_logoff_account).contains(phone));
        EditText password = logoff.findViewById(R.id.et_logoff_password);

        password.setText("wrong12");
        logoff.findViewById(R.id.btn_logoff).performClick();
        waitFor(() -> refusal.equals(toast()));
        // The wrong password keeps the screen open and the stored user in place.
        assertFalse(logoff.isFinishing());
        assertFalse(SPUtils.getInstance().getString("userInfo").isEmpty());

        password.setText("secret1");
        logoff.findViewById(R.id.btn_logoff).performClick();
        waitFor(logoff::isFinishing);
        // The right password finishes the screen and empties userInfo, and the server then gives
        // no user for that login.
        assertEquals("", SPUtils.getInstance().getString("userInfo"));
        assertNull(api().login(APP[0], APP[1], APP[2], APP[3], phone, "secret1").blockingFirst().getData());
    }
}
