/*
 * Exercises NormalSignUpActivity as it is reached from LoginActivity. Before each test the backend
 * config is stored and the SIM country is set. The login screen's sign-up button is then tapped,
 * and the sign-up screen is built from the intent it started. The main flow picks a photo through
 * a test gallery provider and verifies a phone through OTPVerifierActivity by reading the code the
 * backend prints. It then registers and checks the saved session and that both screens finish.
 * Other tests cover a denied and a cancelled camera, the order of the form's checks, and the
 * country-code picker used when phone verification is off.
 */
package com.drarovel.demotaxiapp.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.hbb20.CountryCodePicker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NormalSignUpActivityTest {

    private Activity login;
    private NormalSignUpActivity signUp;

    @Before
    public void openSignUpFromLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Backend.storeConfig(app);
        // Fixes the SIM country for every test. The last test expects +351 to be shown before any
        // country is picked.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("pt");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sign_up).performClick();
        signUp = Robolectric.buildActivity(NormalSignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) signUp.findViewById(id)).setText(text);
    }

    /**
     * Fills every field with a valid value except the email, which is passed in so tests can vary
     * it. The photo and the phone are not set here.
     */
    private void fillValidForm(String email) {
        type(R.id.your_first_name_edit, "Lia");
        type(R.id.your_last_name_edit, "Costa");
        type(R.id.email_edttt, email);
        type(R.id.edt_pass_signup, "secret1");
        type(R.id.edt_conf_pass_signup, "secret1");
        type(R.id.edtCpFNumber, "52998224725");
        ((RadioGroup) signUp.findViewById(R.id.radioGroup)).check(R.id.rb_female);
        signUp.terms_and_conition_checkbox.setChecked(true);
    }

    /** The code the backend sends while the action runs, read where the SMS shows: its console. */
    private static String codeSentTo(String phone, Runnable send) {
        PrintStream console = System.out;
        ByteArrayOutputStream shown = new ByteArrayOutputStream();
        // Output is captured in a buffer while the action runs and the wait holds. The finally
        // restores the real console even if the wait fails, so later output is not lost.
        System.setOut(new PrintStream(shown, true));
        try {
            send.run();
            Backend.await(() -> shown.toString().contains("Code for " + phone + ": "));
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile("Code for " + Pattern.quote(phone) + ": (\\d+)").matcher(shown.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aNewRiderAddsAPhotoVerifiesThePhoneAndReachesTheHomeScreen() throws Exception {
        File photo = new File(signUp.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a real JPEG to the cache, so the screen has an actual photo to compress and
            // upload.
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set before the pick, since every query on the gallery authority answers with this path.
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        assertEquals(View.VISIBLE, signUp.frameDriverImage.getVisibility());
        signUp.driver_image.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = Backend.startedForResult(signUp);
        shadowOf(signUp).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));

        signUp.phone_txt.performClick();
        Intent verify = Backend.startedForResult(signUp);
        Activity verifier = Robolectric.buildActivity(OTPVerifierActivity.class, verify).setup().get();
        ((Spinner) verifier.findViewById(R.id.country_spinner)).setSelection(1);
        shadowOf(verifier.getMainLooper()).idle();
        // Makes a fresh number on each run. When nanoTime is non-negative the suffix lies between
        // 100000000 and 999999998, so phone is +5511 plus nine digits and digits holds eleven.
        String phone = "+5511" + (100000000 + System.nanoTime() % 899999999);
        String digits = phone.substring(3);
        // Typed with a space, a dash and one digit more than Brazil's 11: only the 11 digits stay.
        ((EditText) verifier.findViewById(R.id.edt_value)).setText(
                digits.substring(0, 2) + " " + digits.substring(2, 7) + "-" + digits.substring(7) + "9");
        String code = codeSentTo(phone, () -> verifier.findViewById(R.id.btn_send).performClick());
        ((EditText) verifier.findViewById(R.id.edt_otp)).setText("x" + code);
        verifier.findViewById(R.id.btn_verify).performClick();
        assertEquals(signUp.getString(R.string.wrong_otp), ShadowToast.getTextOfLatestToast());
        ((EditText) verifier.findViewById(R.id.edt_otp)).setText(code);
        // Repeats the verify tap inside the wait until the verifier finishes, so the check's
        // timing does not matter.
        Backend.await(() -> verifier.findViewById(R.id.btn_verify).performClick() && verifier.isFinishing());
        // Hands the verifier's result back to the sign-up screen, since the two activities were
        // built separately.
        shadowOf(signUp).receiveResult(verify, shadowOf(verifier).getResultCode(), shadowOf(verifier).getResultIntent());
        assertEquals(phone, signUp.phone_txt.getText().toString());

        fillValidForm("lia" + phone.substring(1) + "@mail.example");
        signUp.llRegister.performClick();
        Intent home = Backend.nextStarted(signUp);

        assertEquals(ModuleSelectionScreen.class.getName(), home.getComponent().getClassName());
        SessionManager session = new SessionManager(signUp);
        assertTrue(session.isLoggedIn());
        assertEquals("Lia", session.getUserDetails().get("user_first_name"));
        assertEquals(phone, session.getUserDetails().get("user_phone_number"));
        assertEquals("+55", session.getUserDetails().get("user_phone_code"));
        assertEquals("2", session.getUserDetails().get("user_gender"));
        // The file the screen compressed must match, byte for byte, what the backend serves at the
        // stored image URL.
        assertArrayEquals(Files.readAllBytes(Paths.get(signUp.imagePathCompressed)),
                new URL(session.getUserDetails().get("user_image")).openStream().readAllBytes());
        assertTrue(login.isFinishing());
        assertTrue(signUp.isFinishing());
    }

    /** The gallery's answer for a picked photo: its file path in the DATA column. */
    public static class Gallery extends ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the URI, the projection and the filters: every query gets one row holding
            // path in the DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aDeniedCameraIsNotAskedForAgainAndACancelledPhotoChangesNothing() {
        signUp.driver_image.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // Choosing the camera without the permission makes the screen request CAMERA alone.
        ShadowActivity.PermissionsRequest asked = shadowOf(signUp).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, asked.requestedPermissions);
        signUp.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // After the denial the same request object is still the latest one, so the screen did not
        // ask again.
        assertSame(asked, shadowOf(signUp).getLastRequestedPermission());

        shadowOf(signUp.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        signUp.driver_image.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        Intent camera = Backend.startedForResult(signUp);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        shadowOf(signUp).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled capture leaves the compressed path empty.
        assertEquals("", signUp.imagePathCompressed);
    }

    @Test
    public void eachRegisterRuleStopsWithItsMessageInItsOrderBeforeAnyRequest() {
        // Each step fixes only the field whose message was just shown. Each click therefore proves
        // the next check is reached in order: email, photo, phone, password length, password
        // match, terms.
        fillValidForm("lia.mail.example");
        signUp.llRegister.performClick();
        assertEquals("Email Format is incorrect or Email Feild is requried", ShadowToast.getTextOfLatestToast());
        type(R.id.email_edttt, "lia@mail.example");
        signUp.llRegister.performClick();
        assertEquals(signUp.getString(R.string.please_upload_gogd_quality_2), ShadowToast.getTextOfLatestToast());
        // Any non-empty path gets past the photo check.
        signUp.imagePathCompressed = "photo.jpg";
        signUp.llRegister.performClick();
        assertEquals(signUp.getString(R.string.empty_phone), ShadowToast.getTextOfLatestToast());
        signUp.phone_txt.setText("+351912345678");
        // "short" fails the length check even though both fields match; secret1 and secret2 are
        // long enough but differ.
        String[][] cases = {{"short", "short", signUp.getString(R.string.correct_password)},
                {"secret1", "secret2", signUp.getString(R.string.password_not_match)}};
        for (String[] c : cases) {
            type(R.id.edt_pass_signup, c[0]);
            type(R.id.edt_conf_pass_signup, c[1]);
            signUp.llRegister.performClick();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        type(R.id.edt_conf_pass_signup, "secret1");
        signUp.terms_and_conition_checkbox.setChecked(false);
        signUp.llRegister.performClick();
        assertEquals(signUp.getString(R.string.please_check), ShadowToast.getTextOfLatestToast());
        // No loading dialog and no started screen show that the failed checks sent nothing.
        assertFalse(signUp.loading_dialouge.isShowing());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void withoutThePhoneVerifierTheChosenCountryAppliesItsPhoneCodeAndLength() throws Exception {
        // Stores the config again with user_phone_otp and rebuilds the screen so it reads that
        // config at creation. The inline phone layout is then expected instead of the verifier.
        Backend.storeConfig(signUp, "user_phone_otp");
        signUp = Robolectric.buildActivity(NormalSignUpActivity.class).setup().get();
        TextView code = signUp.findViewById(R.id.tvSelectPhone);
        EditText phone = signUp.findViewById(R.id.edt_enter_phone);
        assertEquals(View.VISIBLE, signUp.llPhoneVerifyLayout.getVisibility());
        assertEquals("+351", code.getText().toString());

        ((CountryCodePicker) signUp.findViewById(R.id.country_code1)).setCountryForNameCode("BR");
        // Typed with a letter and too many digits: the letter is dropped and the rest is cut to 11
        // digits, so 11a987654321999 becomes 11987654321.
        phone.setText("11a987654321999");

        assertEquals("+55", code.getText().toString());
        assertEquals("11987654321", phone.getText().toString());
    }
}
