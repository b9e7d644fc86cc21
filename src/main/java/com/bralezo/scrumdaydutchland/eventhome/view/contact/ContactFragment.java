/*
 * Builds the contact tab: organiser contact details from the cached event data, shortcut actions
 * for phone, email and website, and an expandable form that sends the visitor's details.
 * setupViews binds the views, creates the presenter with this fragment as its ContactView, fills
 * the contact fields and measures the form once for its expand animator. onClick sends each tapped
 * view to its action. A submit that passes validation hands a built URL to the presenter. The
 * presenter reports back through the ContactView methods, where a success resets and collapses the
 * form and an error offers a retry that submits again.
 */
package com.bralezo.scrumdaydutchland.eventhome.view.contact;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralezo.scrumdaydutchland.R;
import com.bralezo.scrumdaydutchland.common.application.BaseApplication;
import com.bralezo.scrumdaydutchland.common.base.BaseFragment;
import com.bralezo.scrumdaydutchland.common.util.AppUtils;
import com.bralezo.scrumdaydutchland.common.util.UrlBuilder;
import com.bralezo.scrumdaydutchland.common.widget.ViewAnimUtils;
import com.bralezo.scrumdaydutchland.eventhome.presenter.DefaultEventPresenter;
import com.bralezo.scrumdaydutchland.eventhome.presenter.EventPresenter;
import com.bralezo.scrumdaydutchland.splash.model.EventContact;
import com.bralezo.scrumdaydutchland.splash.model.EventResponse;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.analytics.FirebaseAnalytics;

public class ContactFragment extends BaseFragment implements View.OnClickListener, ContactView {

    private EditText firstNameField;

    private EditText lastNameField;

    private EditText emailField;

    private EditText phoneField;

    private EditText messageField;


    /**
     * email, url and mobile are copied from the cached contact in bindEventContact and stay null
     * when there is no cached contact, so the matching actions fall back to their error snackbars.
     */
    private String email;

    private String url;

    private Button contactButton;

    private View parentView;

    private View sendPersonalView;

    /**
     * Built on the form's first pre-draw from its full measured height; ViewAnimUtils.show uses it
     * to expand the form from 0 to that height.
     */
    private ValueAnimator animator;

    private EventPresenter presenter;

    /**
     * Phone number dialled by callMobile, either directly or after the CALL_PHONE permission is
     * granted.
     */
    private String mobile;

    /**
     * Only the dialog from the latest showProgress is kept, and hideProgress dismisses only that
     * one.
     */
    private ProgressDialog progressDialog;

    private FirebaseAnalytics analytics;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        analytics = BaseApplication.getAnalytics();
        analytics.setCurrentScreen(getActivity(), getString(R.string.contact_tab),
                ContactFragment.class.getSimpleName());
        View view = inflater.inflate(R.layout.fragment_contact_view, container, false);
        setupToolbar(view);
        setupViews(view);
        return view;
    }

    private void setupToolbar(View view) {
        setWebsiteClickListener(view.findViewById(R.id.iv_cockpit_logo));
        final Toolbar toolbar = view.findViewById(R.id.contact_fragment_toolbar);
        final View viewContactTitle = view.findViewById(R.id.view_contact_fragment_title);
        viewContactTitle.post(() -> {
            CollapsingToolbarLayout.LayoutParams layoutParams = (CollapsingToolbarLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = viewContactTitle.getHeight();
            toolbar.setLayoutParams(layoutParams);
        });
    }

    private void setupViews(View view) {
        parentView = view.findViewById(R.id.view_parent_contact);
        sendPersonalView = view.findViewById(R.id.view_send_personal);
        firstNameField = view.findViewById(R.id.et_first_name);
        lastNameField = view.findViewById(R.id.et_last_name);
        phoneField = view.findViewById(R.id.et_phone);
        emailField = view.findViewById(R.id.et_email);
        messageField = view.findViewById(R.id.et_message);
        view.findViewById(R.id.tv_contact_mobile).setOnClickListener(this);
        view.findViewById(R.id.tv_contact_email).setOnClickListener(this);
        view.findViewById(R.id.tv_contact_url).setOnClickListener(this);
        contactButton = view.findViewById(R.id.btn_contact_us);
        contactButton.setOnClickListener(this);
        // The contact button and the close button share the same tint.
        contactButton.setBackgroundTintList(getResources().getColorStateList(R.color.colorTitleSeprator));
        FloatingActionButton closeButton = view.findViewById(R.id.fab_close);
        closeButton.setOnClickListener(this);
        closeButton.setBackgroundTintList(getResources()
                .getColorStateList(R.color.colorTitleSeprator));
        view.findViewById(R.id.btn_submit).setOnClickListener(this);
        // The presenter holds this fragment as its ContactView, so its results arrive in the show
        // and hide methods below.
        presenter = new DefaultEventPresenter(this);
        // Contact data is bound before the pre-draw listener is added, so the form is measured
        // with the layout already filled.
        bindEventContact(view);
        // Measures the form once to build its expand animator, then hides it
        sendPersonalView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                animator = ViewAnimUtils.createHeightAnimator(0, sendPersonalView.getMeasuredHeight(), sendPersonalView);
                sendPersonalView.getViewTreeObserver().removeOnPreDrawListener(this);
                sendPersonalView.setVisibility(View.GONE);
                return true;
            }
        });
    }

    private void bindEventContact(View view) {
        EventResponse response = (EventResponse) cache.get("EVENT_DATA");
        if (response != null) {
            EventContact contact = response.getEventContactModel();
            if (contact != null) {
                mobile = contact.getMobile();
                email = contact.getEmail();
                url = contact.getUrl();
                loadLogo(view, contact.getLogo());
                bindContactDetails(view, contact);
            }
        }
    }

    /**
     * The logo area is sized as a square a quarter of the screen wide, e.g. 270 by 270 px on a
     * 1080 px screen, before the image loads.
     */
    private void loadLogo(View view, String logoUrl) {
        if (logoUrl != null) {
            final ImageView logoView = view.findViewById(R.id.iv_company_logo);
            ViewGroup.LayoutParams params = logoView.getLayoutParams();
            params.width = params.height = getScreenWidth() / 4;
            logoView.requestLayout();
            RequestOptions options = new RequestOptions();
            // fitCenter keeps the logo's aspect ratio inside the square, and the ALL strategy
            // caches both the source and the resized image on disk.
            options.fitCenter().placeholder(R.drawable.ic_logo_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(getActivity())
                    .load(logoUrl)
                    .thumbnail(0.1F)
                    .apply(options)
                    .listener(new com.bumptech.glide.request.RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                            // Returning false lets Glide handle the failure in its default way;
                            // the logo view's visibility is not changed.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The logo view is made visible only once an image is ready, and
                            // returning false still lets Glide put the drawable into the view.
                            logoView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    }).into(logoView);

        }
    }

    private void bindContactDetails(View view, EventContact contact) {
        setTextIfNotEmpty(view, R.id.tv_contact_name, contact.getName());
        setTextIfNotEmpty(view, R.id.tv_company_name, contact.getCompany());
        setTextIfNotEmpty(view, R.id.tv_contact_address, contact.getAddress());
        setTextIfNotEmpty(view, R.id.tv_contact_mobile, contact.getMobile());
        setTextIfNotEmpty(view, R.id.tv_contact_email, contact.getEmail());
        setTextIfNotEmpty(view, R.id.tv_contact_url, contact.getUrl());
    }

    /**
     * Only views with a non-empty value are made visible and filled; views for null or empty
     * values keep the visibility set in the layout.
     */
    private void setTextIfNotEmpty(View parentView, int fieldId, String textValue) {
        if (!TextUtils.isEmpty(textValue)) {
            TextView textView = parentView.findViewById(fieldId);
            textView.setVisibility(View.VISIBLE);
            textView.setText(textValue);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_contact_us:
                // The form expands and the contact button is hidden; fab_close and resetForm undo
                // both changes.
                ViewAnimUtils.show(sendPersonalView, animator);
                contactButton.setVisibility(View.GONE);
                break;
            case R.id.fab_close:
                ViewAnimUtils.hide(sendPersonalView);
                contactButton.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_contact_email:
                sendEmail();
                break;
            case R.id.tv_contact_mobile:
                // On Marshmallow and later, ACTION_CALL needs CALL_PHONE granted at runtime, so
                // the call goes through the permission check first.
                if (AppUtils.isAtLeastMarshmallow()) {
                    requestCallPermission();
                } else {
                    callMobile();
                }
                break;
            case R.id.tv_contact_url:
                openWebsite();
                break;
            case R.id.btn_submit:
                submitForm();
                break;
        }
    }

    private void openWebsite() {
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.company_url), url);
            analytics.logEvent(getString(R.string.click_event), bundle);
            // The URL is parsed as it is cached, so it must include a scheme for a browser to
            // handle it.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        } else {
            showMessage(getString(R.string.no_web_url));
        }
    }

    private void callMobile() {
        if (!TextUtils.isEmpty(mobile)) {
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.mobile), mobile);
            analytics.logEvent(getString(R.string.click_event), bundle);
            Intent intent = new Intent(Intent.ACTION_CALL);
            // ACTION_CALL dials at once, unlike ACTION_DIAL, which is why the runtime permission
            // check comes before it.
            intent.setData(Uri.parse("tel:" + mobile));
            startActivity(intent);
        } else {
            showMessage(getString(R.string.invalid_mobile_no_message));
        }
    }

    public void sendEmail() {
        if (!TextUtils.isEmpty(email)) {
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.email_track), email);
            analytics.logEvent(getString(R.string.click_event), bundle);
            String subject = "";
            String message = "";
            // ACTION_SENDTO with a mailto URI limits the chooser to email apps; the subject and
            // body are left empty for the user to fill in.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + email));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, message);
            try {
                // If no app can take the intent, ActivityNotFoundException is caught and a
                // snackbar is shown in its place.
                startActivity(Intent.createChooser(intent, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                showMessage(getString(R.string.no_email_client));
            }
        } else {
            showMessage(getString(R.string.empty_email));
        }
    }

    /**
     * Checks run in order and stop at the first failure: first name is required; email is checked
     * only if entered; then email or phone must be given. For example, name "Ann", no email and
     * phone "0612" passes, while name "Ann" and email "x@" fails with the email message.
     */
    private void submitForm() {
        hideKeyboard(parentView, 0);
        if (TextUtils.isEmpty(firstNameField.getText().toString())) {
            showMessage(getString(R.string.first_name_msg));
        } else if (!TextUtils.isEmpty(emailField.getText().toString()) && !AppUtils.isValidEmail(emailField.getText().toString())) {
            showMessage(getString(R.string.email_msg));
        } else if (TextUtils.isEmpty(emailField.getText().toString()) && TextUtils.isEmpty(phoneField.getText().toString())) {
            showMessage(getString(R.string.email_mobile_msg));
        } else {
            Bundle bundle = new Bundle();
            // Only the first name goes to analytics, and only after validation has passed.
            bundle.putString(getString(R.string.contact_us_tracker), firstNameField.getText().toString());
            analytics.logEvent(getString(R.string.click_event), bundle);
            // All five fields are read again here and put into the request URL; empty last name,
            // phone or message are passed as empty strings.
            presenter.loadEvent(UrlBuilder.buildContactInfoUrl(getActivity(), firstNameField.getText().toString(),
                    lastNameField.getText().toString(), phoneField.getText().toString(),
                    emailField.getText().toString(), messageField.getText().toString()));
        }
    }

    private void showMessage(String message) {
        Snackbar.make(parentView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Called after a successful submit: collapses the form, brings back the contact button and
     * clears every field so the next entry starts empty.
     */
    private void resetForm() {
        ViewAnimUtils.hide(sendPersonalView);
        contactButton.setVisibility(View.VISIBLE);
        firstNameField.setText("");
        lastNameField.setText("");
        phoneField.setText("");
        emailField.setText("");
        messageField.setText("");
    }

    @Override
    public void showProgress() {
        // The dialog is indeterminate and not cancelable, so the user can't dismiss it; only
        // hideProgress closes it.
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.please_wait), true, false);
    }

    @Override
    public void hideProgress() {
        // The null check covers hideProgress being called before any showProgress.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showNetworkError() {
        // The snackbar stays until its retry is tapped or it is dismissed; retry runs submitForm
        // again, which re-reads and re-checks the current field values.
        Snackbar.make(parentView, getString(R.string.network_error), Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, view -> submitForm())
                .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark))
                .show();
    }

    @Override
    public void showError(String error) {
        Snackbar.make(parentView, error, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.retry, view -> submitForm())
                .setActionTextColor(ContextCompat.getColor(getActivity(), R.color.colorPrimaryDark))
                .show();
    }

    @Override
    public void showSuccess() {
        // The form is reset before the success message appears.
        resetForm();
        Snackbar.make(parentView, R.string.contact_info_success, Snackbar.LENGTH_LONG).show();
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void requestCallPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            // The request code 123 must match the one checked in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
        } else {
            callMobile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first result is checked because one permission was requested; if it is denied
        // or the result is empty, nothing happens and no call is made.
        if (requestCode == 123 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            callMobile();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is null if the view was never created, so cancel is called only on a presenter
        // that exists.
        if (presenter != null) {
            presenter.cancel();
        }
    }

}
