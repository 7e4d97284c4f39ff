/*
 * Robolectric tests of member login: login by SMS code, sign-up for an unknown number, password
 * login with a CRM error, password reset by SMS, and replies that come after the login screen was
 * destroyed. The home screen is opened with no member, so it starts LoginActivity for a result.
 * openLogin keeps that intent so that loggedIn can hand RESULT_OK back to home, which then shows
 * the member page. loginAgain and tapAndClose share a controller field that lets a test destroy
 * the login screen right after a tap. The fields must therefore be set by openLogin or loginAgain
 * before the helpers that read them run.
 */
package com.k11.app.ui.member;

import static com.k11.app.ui.member.MemberScreens.content;
import static com.k11.app.ui.member.MemberScreens.lastSms;
import static com.k11.app.ui.member.MemberScreens.openMember;
import static com.k11.app.ui.member.MemberScreens.tap;
import static com.k11.app.ui.member.MemberScreens.text;
import static com.k11.app.ui.member.MemberScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.ui.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MemberLoginTest {

    @After
    public void closeScreens() {
        MemberScreens.closeWindows();
    }

    /**
     * The home activity and the intent it started the login with. openLogin sets both, and
     * loggedIn and loginAgain read them.
     */
    private HomeActivity home;
    private Intent loginIntent;
    /**
     * Set by loginAgain; tapAndClose drives this controller's lifecycle.
     */
    private ActivityController<LoginActivity> controller;

    /** A visitor taps the member entry: the login screen opens for a result. */
    private LoginActivity openLogin() throws Exception {
        // With no member code, home starts the login screen for a result.
        home = openMember(null);
        loginIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        return AppTestSupport.start(LoginActivity.class, loginIntent);
    }

    /** The login screen closed with success: home gets the result and shows the member page. */
    private void loggedIn(LoginActivity login) {
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // Robolectric does not pass results between activities, so the test delivers RESULT_OK to
        // home with the saved intent.
        shadowOf(home).receiveResult(loginIntent, Activity.RESULT_OK, null);
        AppTestSupport.waitIdle();
    }

    /**
     * Asks for a code, reads the last SMS the stub sent to that number, types it and logs in. The
     * number must be written the way the stub records it, such as "00852-61234567".
     */
    private static void sendAndEnterSmsCode(LoginActivity login, String telephone) throws Exception {
        tap(login, R.id.send_verification_code);
        type(login, R.id.verification_code, lastSms(telephone));
        tap(login, R.id.btn_login);
    }

    /** The login screen once more, as another tap on the member entry opens it. */
    private LoginActivity loginAgain() {
        // Builds a new LoginActivity from the saved intent and runs setup, which takes it through
        // create, start and resume.
        controller = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup();
        return controller.get();
    }

    /** Taps, then closes the login screen before the reply comes. */
    private void tapAndClose(int id) {
        // Clicks the view inside the current content fragment, then at once pauses, stops and
        // destroys the screen, so the reply can only come afterwards. The test passes if nothing
        // throws.
        content(controller.get()).getView().findViewById(id).performClick();
        controller.pause().stop().destroy();
        AppTestSupport.waitIdle();
    }

    @Test
    public void repliesThatComeAfterTheLoginScreenClosedAreLetGo() throws Exception {
        home = openMember(null);
        loginIntent = shadowOf(home).getNextStartedActivityForResult().intent;
        LoginActivity login = loginAgain();
        // Switches the form to user and password.
        tap(login, R.id.switch_login_method);
        type(login, R.id.txtUser, "M0001");
        type(login, R.id.txtPassword, "123456");
        tapAndClose(R.id.btnLogin);

        login = loginAgain();
        tap(login, R.id.switch_login_method);
        tap(login, R.id.txtForgetPwd);
        type(login, R.id.mob_number, "13800000001");
        type(login, R.id.new_password, "123456");
        type(login, R.id.confirm_new_password, "123456");
        tap(login, R.id.request_verification_code);
        type(login, R.id.verification_code, lastSms("13800000001"));
        tapAndClose(R.id.request_change_password);
        // The reset still shows its toast even though the screen was closed.
        assertEquals("The password has been changed", ShadowToast.getTextOfLatestToast());

        login = loginAgain();
        type(login, R.id.mobile_number, "13800000001");
        tap(login, R.id.send_verification_code);
        type(login, R.id.verification_code, lastSms("13800000001"));
        tapAndClose(R.id.btn_login);
    }

    @Test
    public void smsLoginWithAHongKongNumberOpensTheMemberPage() throws Exception {
        LoginActivity login = openLogin();
        type(login, R.id.dialing, "+852");
        type(login, R.id.mobile_number, "61234567");
        // the code is sent to and checked for the same number, 00852-61234567
        sendAndEnterSmsCode(login, "00852-61234567");

        loggedIn(login);
        assertEquals("Chan", text(home, R.id.text_surname));
    }

    @Test
    public void anUnknownNumberSignsUpAndIsLoggedIn() throws Exception {
        // A number made of "139" and eight digits from nanoTime, for example 12345678901234 %
        // 100000000 = 78901234, which gives "13978901234". That way a number signed up in an
        // earlier run is not found.
        String mobile = String.format("139%08d", System.nanoTime() % 100000000);
        LoginActivity login = openLogin();
        type(login, R.id.mobile_number, mobile);
        sendAndEnterSmsCode(login, mobile);

        // The number is unknown to the CRM, so the code leads to the sign-up form, already filled
        // with that number.
        assertTrue(content(login) instanceof SignUpFragment);
        assertEquals(mobile, text(login, R.id.mobile));
        type(login, R.id.name, "Zhang");
        type(login, R.id.username, "San");
        type(login, R.id.birthday, "1995/06/01");
        type(login, R.id.mail, "zhang@example.com");
        ((Spinner) content(login).getView().findViewById(R.id.province)).setSelection(2);
        // The wait lets the city list for the chosen province load before a city is picked. The
        // record then holds Guangdong and Shenzhen.
        AppTestSupport.waitIdle();
        ((Spinner) content(login).getView().findViewById(R.id.city)).setSelection(1);
        type(login, R.id.pwd, "secret1");
        type(login, R.id.pwd_confirm, "secret1");
        tap(login, R.id.btn_confirm);

        loggedIn(login);
        assertEquals("Zhang", text(home, R.id.text_surname));
        String record = MemberScreens.crmMember(mobile);
        // The stored record gets the birthday with a time of midnight added.
        for (String field : new String[]{"\"Givenname\":\"San\"", "\"DOB\":\"1995/06/01 00:00:00\"",
                "\"PROVINCE\":\"Guangdong\"", "\"CITY\":\"Shenzhen\"", "\"VIPEMAIL\":\"zhang@example.com\""}) {
            assertTrue(record, record.contains(field));
        }
    }

    @Test
    public void passwordLoginAnswersTheCrmErrorAndAForgottenPasswordIsResetBySms() throws Exception {
        LoginActivity login = openLogin();
        tap(login, R.id.switch_login_method);
        type(login, R.id.txtUser, "M0002");
        type(login, R.id.txtPassword, "wrong");
        tap(login, R.id.btnLogin);
        // The CRM's error is shown as a toast.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

        tap(login, R.id.txtSignUp);
        assertTrue(content(login) instanceof SignUpFragment);
        // Back leaves the sign-up form for the login form.
        login.onBackPressed();
        AppTestSupport.waitIdle();

        tap(login, R.id.txtForgetPwd);
        type(login, R.id.mob_number, "13800000002");
        type(login, R.id.new_password, "n3w-pass");
        // the fields are checked while the user types
        type(login, R.id.confirm_new_password, "other");
        assertEquals("The passwords do not match",
                String.valueOf(((EditText) content(login).getView().findViewById(R.id.confirm_new_password)).getError()));
        tap(login, R.id.request_verification_code);
        type(login, R.id.verification_code, lastSms("13800000002"));
        // The matching confirmation is typed only after the code has been requested.
        type(login, R.id.confirm_new_password, "n3w-pass");
        tap(login, R.id.request_change_password);
        assertEquals("The password has been changed", ShadowToast.getTextOfLatestToast());

        // The login form is shown again, and the new password now works; the member page then
        // shows level Silver.
        type(login, R.id.txtUser, "M0002");
        type(login, R.id.txtPassword, "n3w-pass");
        tap(login, R.id.btnLogin);
        loggedIn(login);
        assertEquals("Silver", text(home, R.id.text_level));
    }
}
