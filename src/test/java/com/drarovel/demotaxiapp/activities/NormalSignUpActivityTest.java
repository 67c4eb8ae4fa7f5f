package com.drarovel.demotaxiapp.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.drarovel.demotaxiapp.Backend;
import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.utils.SessionManager;
import com.google.gson.Gson;
import com.hbb20.CountryCodePicker;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NormalSignUpActivityTest {

    private Activity login;
    private NormalSignUpActivity signUp;

    @Before
    public void openSignUpFromLogin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Backend.storeConfig(app);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("pt");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_sign_up).performClick();
        signUp = Robolectric.buildActivity(NormalSignUpActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) signUp.findViewById(id)).setText(text);
    }

    private void fillValidForm(String phone, String email) {
        type(R.id.your_first_name_edit, "Lia");
        type(R.id.your_last_name_edit, "Costa");
        type(R.id.email_edttt, email);
        type(R.id.edt_enter_phone, phone);
        type(R.id.edt_pass_signup, "secret1");
        type(R.id.edt_conf_pass_signup, "secret1");
        type(R.id.edtCpFNumber, "52998224725");
        ((RadioGroup) signUp.findViewById(R.id.radioGroup)).check(R.id.rb_female);
        signUp.terms_and_conition_checkbox.setChecked(true);
    }

    @Test
    public void aNewRiderSignsUpAndReachesTheHomeScreen() {
        String phone = "9" + (10000000 + System.nanoTime() % 89999999);
        fillValidForm(phone, "lia" + phone + "@mail.example");

        signUp.llRegister.performClick();
        Intent home = Backend.nextStarted(signUp);

        assertEquals(ModuleSelectionScreen.class.getName(), home.getComponent().getClassName());
        SessionManager session = new SessionManager(signUp);
        assertTrue(session.isLoggedIn());
        assertEquals("Lia", session.getUserDetails().get("user_first_name"));
        assertEquals("+351" + phone, session.getUserDetails().get("user_phone_number"));
        assertEquals("2", session.getUserDetails().get("user_gender"));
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
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void withPhotosEnabledTheGalleryPhotoIsCompressedAndUploaded() throws Exception {
        SessionManager session = new SessionManager(signUp);
        String config = new Gson().toJson(session.getAppConfig());
        session.setAppConfig(config.replace("\"userImage_enable\":false", "\"userImage_enable\":true"));
        File photo = new File(signUp.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Gallery.path = photo.getPath();
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        signUp = Robolectric.buildActivity(NormalSignUpActivity.class).setup().get();

        signUp.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/1")));

        String phone = "9" + (10000000 + System.nanoTime() % 89999999);
        fillValidForm(phone, "lia" + phone + "@mail.example");
        signUp.llRegister.performClick();
        Backend.nextStarted(signUp);
        assertTrue(session.getUserDetails().get("user_image").endsWith(".jpg"));
    }

    @Test
    public void eachRegisterRuleStopsWithItsMessageBeforeAnyRequest() {
        String[][] cases = {
                {"lia.mail.example", "secret1", "secret1", "Email Format is incorrect or Email Feild is requried"},
                {"lia@mail.example", "short", "short", signUp.getString(R.string.correct_password)},
                {"lia@mail.example", "secret1", "secret2", signUp.getString(R.string.password_not_match)}};
        for (String[] c : cases) {
            fillValidForm("912345678", c[0]);
            type(R.id.edt_pass_signup, c[1]);
            type(R.id.edt_conf_pass_signup, c[2]);
            signUp.llRegister.performClick();
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        fillValidForm("912345678", "lia@mail.example");
        signUp.terms_and_conition_checkbox.setChecked(false);
        signUp.llRegister.performClick();
        assertEquals(signUp.getString(R.string.please_check), ShadowToast.getTextOfLatestToast());
        assertFalse(signUp.loading_dialouge.isShowing());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void choosingACountryAppliesItsPhoneCodeAndLength() {
        TextView code = signUp.findViewById(R.id.tvSelectPhone);
        EditText phone = signUp.findViewById(R.id.edt_enter_phone);
        assertEquals("+351", code.getText().toString());

        ((CountryCodePicker) signUp.findViewById(R.id.country_code1)).setCountryForNameCode("BR");
        phone.setText("11a987654321999");

        assertEquals("+55", code.getText().toString());
        assertEquals("11987654321", phone.getText().toString());
    }
}
