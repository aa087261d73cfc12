/*
 * Exercises the settings, help, feedback, login, profile, scan, about and password screens under
 * Robolectric. setUp clears QiuckLogin's static instance and the three ShareSDK accounts, then
 * builds a fresh WorkManagerActivity whose mMobileView is the engine queried for the signed-in
 * user's ID and name. Most tests reach a screen by tapping a row and building the activity from
 * the intent the previous screen started, so started() and open() each consume one recorded start.
 * The code-button tests wait in real time, sleeping and idling the looper, because the countdown
 * does not run on the main looper.
 */
package com.dravora.yunji.MagicPen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravora.yunji.MagicPen.Dialog.QrCodeDialog;
import com.dravora.yunji.MagicPen.Dialog.SmDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Settings and account screens, each reached from the works screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Eleven digits beginning 138; login accepts it, while the ten-digit and 128-prefixed numbers
     * below are refused.
     */
    private static final String PHONE = "13800000000";
    private WorkManagerActivity works;

    @Before
    public void setUp() {
        // Dropping the static instance stops a login screen from one test from reaching the next.
        QiuckLogin.mQiuckLoginInstance = null;
        for (String p : new String[] {QQ.NAME, Wechat.NAME, SinaWeibo.NAME}) {
            // Every platform starts with a null ID and name, so no sign-in carries over; tests
            // that need an account set one.
            ShareSDK.setAccount(p, null, null);
        }
        // A fresh works screen per test. Its mMobileView is where every check of the signed-in
        // user is made.
        works = Robolectric.buildActivity(WorkManagerActivity.class).setup().get();
        idle(50);
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The activity that from started next, created as the app starts it. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // Creates the activity from the very intent that from started, so extras the app passed
        // are present.
        T a = Robolectric.buildActivity(cls, started(from, cls)).setup().get();
        idle(50);
        return a;
    }

    private static void click(Activity a, int id) {
        // Every tap is followed by 50 ms of looper time, so toasts and started activities are
        // recorded before the next line.
        a.findViewById(id).performClick();
        idle(50);
    }

    /**
     * setText fires text watchers at once, so button enablement can be asserted without idling.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private SetHomeActivity settings() {
        click(works, R.id.work_setting_btn);
        return open(works, SetHomeActivity.class);
    }

    /** A user signed in through the engine, as a third-party sign-in leaves it. */
    private void signIn(String id, String name, int platform) {
        // Calls the engine as a third-party sign-in does, with an ID, a nickname and a platform
        // number.
        works.mMobileView.onSiginByAuth(id, name, platform);
        idle(50);
    }

    /**
     * The code button, once pressed, requests the code that the engine's SMS stand-in issues and counts
     * down (real time: it runs on java.util.Timer): returns that code once the button is back.
     */
    private static String issuedCode(TextView button) throws InterruptedException {
        // The button must turn unclickable on the tap, and exactly one entry must appear under the
        // "SmsCode----" tag. Still one after the countdown shows no second request.
        assertFalse(button.isClickable());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SmsCode----");
        assertEquals(1, logs.size());
        waitUntilClickable(button);
        assertEquals("获取验证码", button.getText().toString());
        assertEquals(1, ShadowLog.getLogsForTag("SmsCode----").size());
        String msg = logs.get(0).msg;
        // The code is everything after "code:" in that log line. For example, a message ending in
        // code:482913 yields "482913".
        return msg.substring(msg.indexOf("code:") + 5);
    }

    private static void waitUntilClickable(TextView button) throws InterruptedException {
        // Polls up to 1000 times at 20 ms, about 20 seconds, idling the looper each time so posted
        // countdown ticks are applied.
        for (int i = 0; i < 1000 && !button.isClickable(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(button.isClickable());
    }

    /** Taps the code button, edits the number and taps again: once back, the button stays back. */
    private static void retapAfterEditing(Activity a, int number, int code) throws InterruptedException {
        // Taps twice with different numbers. Once the button is back, 1.5 s more passes, and any
        // tick left from the first countdown must not disable it or change its text.
        type(a, number, PHONE);
        click(a, code);
        type(a, number, "13900000000");
        click(a, code);
        waitUntilClickable((TextView) a.findViewById(code));
        Thread.sleep(1500);
        shadowOf(getMainLooper()).idle();
        assertEquals("获取验证码", text(a, code));
        assertTrue(a.findViewById(code).isClickable());
    }

    @Test
    public void aSecondCodeTapAfterEditingTheNumberReplacesTheRunningCountdown() throws Exception {
        PhoneStickActivity stick = Robolectric.buildActivity(PhoneStickActivity.class).setup().get();
        // count is set before any code tap, as every code screen here does before waiting for its
        // button to return.
        stick.count = 1;
        retapAfterEditing(stick, R.id.phone_number, R.id.getyzm1);
        QiuckLogin login = Robolectric.buildActivity(QiuckLogin.class).setup().get();
        login.count = 1;
        retapAfterEditing(login, R.id.count_name, R.id.getpassword);
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        forget.count = 1;
        retapAfterEditing(forget, R.id.count_name1, R.id.getyzm);
    }

    @Test
    public void settingsShowsNicknameAndEachRowOpensItsScreen() {
        // The nickname given at sign-in is shown on the settings screen.
        signIn("u1", "画家小明", 24);
        SetHomeActivity set = settings();
        assertEquals("画家小明", text(set, R.id.set_usernick_text));
        int[] rows = {R.id.help_zhankai_btn, R.id.feedback_zhankai_btn1, R.id.setting_newer, R.id.setting_aboutme};
        Class<?>[] screens = {UserHelpActivity.class, Userfeed.class, NewerPager.class, AboutMeAvtivity.class};
        // These four rows start their screen and leave settings open. The profile row below starts
        // UserPerson and finishes settings.
        for (int i = 0; i < rows.length; i++) {
            click(set, rows[i]);
            started(set, screens[i]);
            assertFalse(set.isFinishing());
        }
        click(set, R.id.setting_personmess);
        started(set, UserPerson.class);
        assertTrue(set.isFinishing());
        set = settings();
        // Leaving the account opens the login screen; the back arrow finishes settings.
        click(set, R.id.exit_login_btn1);
        started(set, QiuckLogin.class);
        set = settings();
        click(set, R.id.back_image3);
        assertTrue(set.isFinishing());
    }

    @Test
    public void helpOpensTheTappedAnswerAndClosesTheOthers() {
        SetHomeActivity set = settings();
        click(set, R.id.help_zhankai_btn);
        UserHelpActivity help = open(set, UserHelpActivity.class);
        ListView list = help.findViewById(R.id.help_listview);
        // Answers carry Integer tags 0 to 3, and their question rows carry Float tags 0.2, 1.2 and
        // so on. All answers start hidden.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, list.findViewWithTag(i).getVisibility());
        }
        list.findViewWithTag(0.2f).performClick();
        idle(200);
        TextView answer = list.findViewWithTag(0);
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(help.getString(R.string.one_answer_text), answer.getText().toString());
        // Opening answer 2 hides answer 0, so one answer is open at a time. Its height above zero
        // proves it was laid out after 200 ms.
        list.findViewWithTag(2.2f).performClick();
        idle(200);
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(View.VISIBLE, list.findViewWithTag(2).getVisibility());
        assertTrue(list.findViewWithTag(2).getHeight() > 0);
    }

    /** Landscape with the largest font: rows 2 and 3 are laid out after the first pass. */
    @Test
    @Config(qualifiers = "+land", fontScale = 2f)
    public void helpOpensAnswersWhoseRowsStartOrEndBelowTheList() {
        SetHomeActivity set = settings();
        click(set, R.id.help_zhankai_btn);
        // Landscape with font scale 2 pushes later rows down. Row 3 is not among the list's
        // attached children, so looking up its tag returns null.
        ListView list = open(set, UserHelpActivity.class).findViewById(R.id.help_listview);
        list.findViewWithTag(2.2f).performClick();
        idle(200);
        assertEquals(View.VISIBLE, list.findViewWithTag(2).getVisibility());
        assertTrue(list.findViewWithTag(2).getHeight() > 0);
        assertNull(list.findViewWithTag(3));
        // Opening answer 0 must still hide answer 2, which was laid out after the first pass.
        list.findViewWithTag(0.2f).performClick();
        idle(200);
        assertEquals(View.VISIBLE, list.findViewWithTag(0).getVisibility());
        assertEquals(View.GONE, list.findViewWithTag(2).getVisibility());
    }

    @Test
    public void feedbackIsStoredAndReturnsToSettings() throws Exception {
        SetHomeActivity set = settings();
        click(set, R.id.feedback_zhankai_btn1);
        Userfeed feed = open(set, Userfeed.class);
        type(feed, R.id.userfeed_et, "希望多一些贴纸");
        type(feed, R.id.userfeed_des, "someone@qq.com");
        // A valid submission toasts success, finishes feedback and starts settings.
        click(feed, R.id.userfeed_btn);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feed.isFinishing());
        started(feed, SetHomeActivity.class);
        // The text and the contact both end up in files/magicpen/feedback.txt, read back as UTF-8.
        String stored = new String(Files.readAllBytes(new File(feed.getFilesDir(), "magicpen/feedback.txt").toPath()), "UTF-8");
        assertTrue(stored.contains("希望多一些贴纸") && stored.contains("someone@qq.com"));
    }

    @Test
    public void feedbackContactMustBeQqPhoneOrMailWithinTheLimits() {
        SetHomeActivity set = settings();
        click(set, R.id.feedback_zhankai_btn1);
        Userfeed feed = open(set, Userfeed.class);
        type(feed, R.id.userfeed_et, "好用");
        // Each case makes checkfor return false and toast the paired message. Letters and a 0-led
        // number get the number message; a 31-character contact gets the 50 limit message.
        String[][] cases = {{"abc", "您输入正确的号码"}, {"01234", "您输入正确的号码"},
                {"1234567890123456789012345678901", "输入的文字不能超过50字哦"}};
        for (String[] c : cases) {
            type(feed, R.id.userfeed_des, c[0]);
            assertFalse(c[0], feed.checkfor());
            assertEquals(c[1], ShadowToast.getTextOfLatestToast());
        }
        // A five-digit number from 1, the eleven-digit phone and a mail address are all accepted.
        for (String ok : new String[] {"10001", PHONE, "a_b@qq.com"}) {
            type(feed, R.id.userfeed_des, ok);
            assertTrue(ok, feed.checkfor());
        }
        // Builds 501 copies of one character, so the content is over the limit and the 200 limit
        // message is toasted.
        type(feed, R.id.userfeed_et, new String(new char[501]).replace('\0', '字'));
        assertFalse(feed.checkfor());
        assertEquals("输入的文字不能超过200字哦", ShadowToast.getTextOfLatestToast());
    }

    private QiuckLogin loginScreen() {
        SetHomeActivity set = settings();
        click(set, R.id.exit_login_btn1);
        return open(set, QiuckLogin.class);
    }

    @Test
    public void phoneLoginWithTheIssuedCodeOpensTheWorks() throws Exception {
        QiuckLogin login = loginScreen();
        // This button reveals the phone-and-code form inside the login screen.
        click(login, R.id.login_count);
        assertEquals(View.VISIBLE, login.findViewById(R.id.user_login_include).getVisibility());
        type(login, R.id.count_name, PHONE);
        login.count = 1;
        click(login, R.id.getpassword);
        // The code the engine issued is typed back, so login succeeds and the engine's user ID
        // becomes the phone number.
        type(login, R.id.count_password, issuedCode((TextView) login.findViewById(R.id.getpassword)));
        click(login, R.id.go_login1);
        assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());
        started(login, WorkManagerActivity.class);
        assertEquals(PHONE, works.mMobileView.onGetUserID(0));
    }

    @Test
    public void phoneLoginRejectsABadNumberAndAWrongCode() {
        QiuckLogin login = loginScreen();
        click(login, R.id.login_count);
        type(login, R.id.count_password, "123456");
        // Ten digits and a 128 prefix both fail the number check before any code is looked at.
        for (String bad : new String[] {"1380000000", "12800000000"}) {
            type(login, R.id.count_name, bad);
            click(login, R.id.go_login1);
            assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        }
        type(login, R.id.count_name, PHONE);
        // A valid code with an x in front is refused, and no screen is started.
        type(login, R.id.count_password, "x" + works.mMobileView.GetPhoneVerification(PHONE));
        click(login, R.id.go_login1);
        assertEquals("验证码无效", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void qqWechatAndWeiboSignInOnTheFirstTap() {
        // Registers a package named com.tencent.mm, so the package manager reports it as present
        // when the Wechat button checks.
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        shadowOf(works.getPackageManager()).installPackage(wx);
        String[] names = {QQ.NAME, Wechat.NAME, SinaWeibo.NAME};
        int[] buttons = {R.id.login_qq, R.id.loginwx, R.id.login_wb};
        for (int i = 0; i < 3; i++) {
            // Each platform gets an ID and a nickname; a single tap signs in with them and opens
            // the works screen.
            ShareSDK.setAccount(names[i], names[i] + "-id", names[i] + "-nick");
        }
        for (int i = 0; i < 3; i++) {
            QiuckLogin login = loginScreen();
            click(login, buttons[i]);
            assertEquals("授权登录成功", ShadowToast.getTextOfLatestToast());
            started(login, WorkManagerActivity.class);
            assertEquals(names[i] + "-id", works.mMobileView.onGetUserID(0));
            assertEquals(names[i] + "-nick", works.mMobileView.onGetUserName(0));
        }
    }

    @Test
    public void aCancelledAuthorizationIsToldOnTheLoginAndProfileScreens() {
        QiuckLogin login = loginScreen();
        // The same cancel callback toasts a different message on the login screen and on the
        // profile screen.
        login.onCancel(new QQ(login), Platform.ACTION_USER_INFOR);
        idle(50);
        assertEquals("取消分享", ShadowToast.getTextOfLatestToast());
        signIn("u1", "画家", 24);
        UserPerson person = profile();
        person.onCancel(new QQ(person), Platform.ACTION_USER_INFOR);
        idle(50);
        assertEquals("绑定取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qrPageCarriesTheClientAndItsTokenSignsIn() {
        QiuckLogin login = loginScreen();
        // The QR dialog loads its page after a delay, hence 300 ms of idling before the URL is
        // read.
        click(login, R.id.login_sm);
        QrCodeDialog dialog = (QrCodeDialog) ShadowDialog.getLatestDialog();
        idle(300);
        WebView web = dialog.mQrCodeWeb;
        String page = shadowOf(web).getLastLoadedUrl();
        MobileView mv = works.mMobileView;
        // The page is onGetURL plus cltsign from client info 2, appcode from client info 0 and
        // chanid from client info 3, in that order.
        assertEquals(mv.onGetURL() + "?cltsign=" + mv.onGetClientInfo(2) + "&appcode=" + mv.onGetClientInfo(0)
                + "&chanid=" + mv.onGetClientInfo(3), page);
        // A page start without a token keeps the dialog open. With &token=tk42 it closes, finishes
        // login, opens the works screen and signs in as tk42.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        assertTrue(dialog.isShowing());
        shadowOf(web).getWebViewClient().onPageStarted(web, page + "&token=tk42", null);
        idle(50);
        assertFalse(dialog.isShowing());
        assertTrue(login.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        started(login, WorkManagerActivity.class);
        assertEquals("tk42", mv.onGetUserID(0));
    }

    @Test
    public void theQrCallbackTokenStaysOutOfTheLog() {
        QiuckLogin login = loginScreen();
        MobileView mv = works.mMobileView;
        String callback = mv.onGetURL() + "?token=tk42";
        click(login, R.id.login_sm);
        idle(300);
        WebView web = ((QrCodeDialog) ShadowDialog.getLatestDialog()).mQrCodeWeb;
        // The callback URL is passed both through the QR dialog's override hook and through
        // SmDialog's page start, and no log line may contain the token after either.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);
        new SmDialog(login, mv);
        web = ShadowDialog.getLatestDialog().findViewById(R.id.qrcode_img);
        shadowOf(web).getWebViewClient().onPageStarted(web, callback, null);
        assertTrue(login.isFinishing());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("tk42"));
        }
    }

    @Test
    public void loginHistoryListsTheUsersAndSwitchesToAnother() {
        // Two sign-ins build the history. The later one, second, is shown on the login screen, and
        // the usual login buttons are hidden.
        signIn("first", "甲", 24);
        signIn("second", "乙", 1);
        QiuckLogin login = loginScreen();
        assertEquals(View.VISIBLE, login.findViewById(R.id.history_layout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.login_linear_layout).getVisibility());
        assertEquals("second", text(login, R.id.user_id));
        click(login, R.id.history_more);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.history_gridview);
        idle(50);
        // The history grid holds both users, with first as its second cell; tapping it switches
        // the engine's user to first and opens the works screen.
        assertEquals(2, grid.getChildCount());
        View other = grid.getChildAt(1);
        assertEquals("first", ((TextView) other.findViewById(R.id.hislist_phone)).getText().toString());
        other.findViewById(R.id.history_itme).performClick();
        assertEquals("切换用户", ShadowToast.getTextOfLatestToast());
        idle(50);
        assertEquals("first", works.mMobileView.onGetUserID(0));
        started(login, WorkManagerActivity.class);
    }

    private UserPerson profile() {
        SetHomeActivity set = settings();
        click(set, R.id.setting_personmess);
        return open(set, UserPerson.class);
    }

    @Test
    public void profileBindsAPhoneWithItsCodeAndShowsIt() throws Exception {
        signIn("u1", "画家", 24);
        UserPerson person = profile();
        // The QQ sign-in shows as bound, while the phone shows as unbound until the code step
        // succeeds.
        assertEquals("已绑定", text(person, R.id.qq_text));
        assertEquals("未绑定", text(person, R.id.phone_text));
        click(person, R.id.phone_sticks);
        PhoneStickActivity stick = open(person, PhoneStickActivity.class);
        type(stick, R.id.phone_number, PHONE);
        stick.count = 1;
        click(stick, R.id.getyzm1);
        type(stick, R.id.phone_password, issuedCode((TextView) stick.findViewById(R.id.getyzm1)));
        click(stick, R.id.phone_sticksure);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // Binding finishes the phone screen and starts the profile again, which now shows the
        // number.
        person = open(stick, UserPerson.class);
        assertEquals(PHONE, text(person, R.id.phone_text));
    }

    @Test
    public void phoneBindingConfirmEnablesWhicheverFieldIsTypedLast() {
        signIn("u1", "画家", 24);
        UserPerson person = profile();
        click(person, R.id.phone_sticks);
        PhoneStickActivity stick = open(person, PhoneStickActivity.class);
        View confirm = stick.findViewById(R.id.phone_sticksure);
        // The confirm button becomes clickable only when both fields hold text, whichever is typed
        // last; clearing either disables it.
        type(stick, R.id.phone_password, "123456");
        assertFalse(confirm.isClickable());
        type(stick, R.id.phone_number, PHONE);
        assertTrue(confirm.isClickable());
        type(stick, R.id.phone_number, "");
        assertFalse(confirm.isClickable());
    }

    @Test
    public void profileBindsWechatAndWeiboOnTheFirstTap() {
        signIn("u1", "画家", 24);
        ShareSDK.setAccount(Wechat.NAME, "wx-1", "微信名");
        ShareSDK.setAccount(SinaWeibo.NAME, "wb-1", "微博名");
        UserPerson person = profile();
        assertEquals("未绑定", text(person, R.id.wechat_text));
        // With accounts set, one tap binds each platform; the engine then reports both bound, and
        // a fresh profile shows them.
        click(person, R.id.wechat_stick);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        click(person, R.id.weibo_stick);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(works.mMobileView.onBoundWechat() && works.mMobileView.onBoundWeibo());
        person = profile();
        assertEquals("已绑定", text(person, R.id.wechat_text));
        assertEquals("已绑定", text(person, R.id.weibo_text));
    }

    @Test
    public void nicknameOfOneToTenCharactersShowsOnTheProfile() {
        signIn("u1", "画家", 24);
        UserPerson person = profile();
        assertEquals("画家", text(person, R.id.nick_text));
        click(person, R.id.setting_nickname);
        UserNackActivity nick = open(person, UserNackActivity.class);
        assertEquals("画家", text(nick, R.id.nickname_name));
        // Empty and eleven-character nicknames are refused with a toast, and the screen stays
        // open. Ten characters are saved and shown on the reopened profile.
        type(nick, R.id.nickname_name, "");
        click(nick, R.id.nackname_save);
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        type(nick, R.id.nickname_name, "一二三四五六七八九十一");
        click(nick, R.id.nackname_save);
        assertEquals("昵称不能超过10个字", ShadowToast.getTextOfLatestToast());
        assertFalse(nick.isFinishing());
        type(nick, R.id.nickname_name, "一二三四五六七八九十");
        click(nick, R.id.nackname_save);
        person = open(nick, UserPerson.class);
        assertEquals("一二三四五六七八九十", text(person, R.id.nick_text));
    }

    @Test
    public void scanDecodesAFrameHoldingAQrCodeAndItsButtonToastsTheText() throws Exception {
        signIn("u1", "画家", 24);
        UserPerson person = profile();
        click(person, R.id.two_stick);
        CaptureActivity scan = open(person, CaptureActivity.class);
        // The private camera field is read by reflection, so frames can be pushed through the
        // shadow's preview callback.
        Camera camera = ReflectionHelpers.getField(scan, "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // An NV21 frame is width times height bytes of luma followed by half that of chroma, so
        // its size is three halves of the pixel count.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        // An all-white frame holds no code, so no dialog appears.
        shadowOf(camera).invokePreviewCallback(frame.clone());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The code is drawn into the top-left square of the luma plane at y * width + x, with dark
        // modules as 0. Side size.height keeps it inside the frame's height.
        BitMatrix qr = new QRCodeWriter().encode("MagicPen 42", BarcodeFormat.QR_CODE, size.height, size.height);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(scan.getString(R.string.button_3), shadowOf(dialog).getTitle().toString());
        assertEquals(scan.getString(R.string.button_2), shadowOf(dialog).getItems()[0].toString());
        // The dialog's single item toasts the decoded text.
        shadowOf(dialog).clickOnItem(0);
        assertEquals("MagicPen 42", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsNameAndVersionAndBackReturns() {
        SetHomeActivity set = settings();
        click(set, R.id.setting_aboutme);
        AboutMeAvtivity about = open(set, AboutMeAvtivity.class);
        // The about screen shows the name and version as fixed text, and its back arrow finishes
        // it.
        assertEquals("MagicPen", text(about, R.id.title));
        assertEquals("V1.0", text(about, R.id.textview));
        click(about, R.id.back_image6);
        assertTrue(about.isFinishing());
    }

    @Test
    public void forgetAndSetPasswordChecks() {
        ForgetPassActivity forget = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
        View next = forget.findViewById(R.id.login1);
        // Next and the code button become clickable once both the password and the number hold
        // text; clearing the password disables next.
        type(forget, R.id.count_password1, "1234");
        type(forget, R.id.count_name1, PHONE);
        assertTrue(next.isClickable() && forget.findViewById(R.id.getyzm).isClickable());
        type(forget, R.id.count_password1, "");
        assertFalse(next.isClickable());

        SetPassWordActivity set = Robolectric.buildActivity(SetPassWordActivity.class).setup().get();
        // A mismatch and a too-short password each toast their message and start nothing. A
        // matching six-character pair starts settings.
        String[][] cases = {{"abcdef", "abcdeg", "您输入密码不一致"}, {"abc", "abc", "长度不能少于6位"}};
        for (String[] c : cases) {
            type(set, R.id.setpassworded, c[0]);
            type(set, R.id.surepassword, c[1]);
            click(set, R.id.loadpass);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(set).getNextStartedActivity());
        }
        type(set, R.id.setpassworded, "abcdef");
        type(set, R.id.surepassword, "abcdef");
        click(set, R.id.loadpass);
        started(set, SetHomeActivity.class);
    }
}
