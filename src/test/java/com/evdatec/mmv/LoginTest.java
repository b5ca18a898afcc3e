/*
 * Robolectric tests of sign-in from SplashActivity through the OTP screen to MainActivity. Each
 * test starts its own local HTTP server from OtpServer, and the JVM properties http.proxyHost and
 * http.proxyPort route the app's HTTP requests to it; tearDown stops the server and clears both
 * properties so no later test inherits them. Helpers type into the visible views, click, then pump
 * the main looper, because the network answer is only delivered while that looper runs.
 */
package com.evdatec.mmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import stubs.OtpServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private HttpServer server;
    /**
     * Kept so tests can drive pause, stop, resume and recreate on the same activity.
     */
    private ActivityController<SplashActivity> controller;
    private SplashActivity activity;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the OS choose a free port, which is read back from the server address for
        // the proxy settings.
        server = OtpServer.start(0);
        proxyTo(server.getAddress().getPort());
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        activity = controller.get();
        // Runs the fragment transaction committed in SplashActivity.onCreate so the mobile login
        // screen exists before any test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static void proxyTo(int port) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
    }

    /**
     * The fragment currently in the splash container, which changes as login advances.
     */
    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_splash_frame);
    }

    private void login(String mobile) {
        ((EditText) activity.findViewById(R.id.txtLoginMobile)).setText(mobile);
        activity.findViewById(R.id.btnMobileLogin).performClick();
    }

    // Volley answers from its own thread: let the main looper run until a Toast or a new screen shows
    private void awaitAnswer() throws InterruptedException {
        // Up to 250 rounds of 20 ms, about 5 seconds, ending early at the first Toast or once the
        // mobile screen is replaced; ShadowToast must be reset before reuse, or an old Toast ends
        // the wait at once.
        for (int i = 0; i < 250 && ShadowToast.getLatestToast() == null && shown() instanceof MobileLoginFragment; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A fixed 50 rounds of 20 ms, about one second, for cases where no Toast or screen change is
     * expected to end the wait.
     */
    private void awaitServer() throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Fragment otpScreen() throws InterruptedException {
        login("9876543210");
        awaitAnswer();
        // One more idle so a fragment replacement committed with the answer has run before shown()
        // reads the container.
        shadowOf(Looper.getMainLooper()).idle();
        return shown();
    }

    private void verify(String otp) {
        ((EditText) activity.findViewById(R.id.txtLoginOTP)).setText(otp);
        activity.findViewById(R.id.btnOTPLogin).performClick();
    }

    @Test
    public void startShowsMobileLogin() {
        assertTrue(shown() instanceof MobileLoginFragment);
    }

    @Test
    public void codeFromServerOpensMainActivity() throws Exception {
        Fragment otpLogin = otpScreen();
        assertTrue(otpLogin instanceof OTPLoginFragment);
        assertEquals("9876543210", otpLogin.getArguments().getString("mobile"));
        String otp = otpLogin.getArguments().getString("otp");
        // OtpServer zero-pads a random number below 10000, so every issued code is exactly four
        // digits.
        assertTrue(otp.matches("[0-9]{4}"));

        verify(otp);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // Finishing the splash activity keeps Back from returning to the login screens.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeStaysOnOtpScreen() throws Exception {
        String otp = otpScreen().getArguments().getString("otp");

        // Picks a code that surely differs from the issued one: 0000, or 1111 if the server
        // happened to issue 0000.
        verify(otp.equals("0000") ? "1111" : "0000");
        assertEquals("OTP is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void failedLoginsSayWhy() throws Exception {
        // Five digits: the Toast is asserted without waiting and no dialog is open, so this number
        // must be rejected before any request is sent.
        login("98765");
        assertEquals("Mobile number is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        ShadowToast.reset();
        // Ten characters with a dash fail the server's ten-digit check, which answers valid false;
        // the app must report that as Error in process.
        login("98765-4321");
        awaitAnswer();
        assertEquals("Error in process", ShadowToast.getTextOfLatestToast());

        int closedPort;
        // Binding port 0 and then closing the socket yields a port with nothing listening, so the
        // proxied request is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        proxyTo(closedPort);
        ShadowToast.reset();
        login("9876543210");
        awaitAnswer();
        assertEquals("Check Internet Connection", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof MobileLoginFragment);
    }

    @Test
    public void answerAfterLeavingTheScreen() throws Exception {
        login("9876543210");
        // The activity is stopped while the request is out; after it resumes, the answer that
        // arrived meanwhile must still move on to the OTP screen.
        controller.pause().stop();
        awaitServer();
        controller.start().resume();
        awaitAnswer();
        assertTrue(shown() instanceof OTPLoginFragment);

        // Second case on a fresh activity: recreating it while a request is outstanding.
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        activity = controller.get();
        login("9876543210");
        // recreate() replaces the instance; the answer for the old one arrives during awaitServer
        // and must not add a fragment to the new one, leaving only the restored mobile screen.
        activity = controller.recreate().get();
        awaitServer();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(shown() instanceof MobileLoginFragment);
    }
}
