/*
 * Collects feedback text and sends it to the server. Submit checks connectivity and non-empty
 * text, then SendFeedbackApi sends it and calls back to show or hide the progress dialog. On
 * success the screen clears the field and closes; otherwise it toasts the server's first error or
 * a generic failure. Cancel just closes the screen.
 */
package com.sb.fitness;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sb.common.model.webservice.response.BaseResponse;
import com.sb.common.utils.FontManager;
import com.sb.common.utils.NetworkUtils;
import com.sb.common.webservices.SendFeedbackApi;

/**
 * Provides the feedback page for users to submit their feedback to server 
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	TextView ultraText, cancelText, submitText;
	EditText feedbackText;
	LinearLayout submitButton, cancelButton;
	ProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
		initializeViews();
	}

	@Override
	protected void onDestroy() {
		// Dismissing before destruction keeps a showing dialog from outliving the window; the base
		// onDestroy dismisses as well.
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if (v == submitButton) {
			if (NetworkUtils.isInternetAvailable(getApplicationContext())) {
				String content = feedbackText.getText().toString();
				// The text is not trimmed, so text of only spaces passes this check.
				if (content.length() > 0) {
					sendFeedback(content);
				} else {
					Toast.makeText(getApplicationContext(),
							getString(R.string.feedback_empty),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(),
						getString(R.string.no_internet), Toast.LENGTH_SHORT)
						.show();
			}

		} else if (v == cancelButton) {
			finish();
		}
	}

	private void sendFeedback(String content) {
		SendFeedbackApi sendFeedbackApi = new SendFeedbackApi();
		sendFeedbackApi.sendFeedback(content, new SendFeedbackApi.SendFeedbackApiListener() {

			@Override
			public void onFeedbackSuccess(BaseResponse response) {

				// A null or empty error map counts as success.
				if (response.getError() == null || response.getError().size() == 0) {
					feedbackText.setText("");
					Toast.makeText(FeedbackActivity.this,
							getString(R.string.feedback_sent),
							Toast.LENGTH_LONG).show();
					finish();
				} else if (response.getError() != null
						&& response.getError().size() != 0) {
					// Shows the message under the first key of the map's key set; which key comes
					// first depends on the map's iteration order.
					Toast.makeText(FeedbackActivity.this,
							response.getError().get(response.getError().keySet().toArray()[0]),
							Toast.LENGTH_LONG).show();
				} else {
					Toast.makeText(FeedbackActivity.this,
							getString(R.string.feedback_failed),
							Toast.LENGTH_LONG).show();
				}

			}

			@Override
			public void onFeedbackFailed() {
				// Called when the request itself fails, as opposed to a response that carries
				// errors.
				Toast.makeText(FeedbackActivity.this,
						getString(R.string.feedback_failed),
						Toast.LENGTH_LONG).show();
			}

			@Override
			public void displayLoading() {
				displayDialog();
			}

			@Override
			public void dismissLoading() {
				dismissDialog();
			}
		});
	}

	private void initializeViews() {
		ultraText = (TextView) findViewById(R.id.text_ultra);
		cancelText = (TextView) findViewById(R.id.text_cancel);
		submitText = (TextView) findViewById(R.id.text_submit);
		feedbackText = (EditText) findViewById(R.id.edt_feedback);
		submitButton = (LinearLayout) findViewById(R.id.btn_submit_feedback);
		cancelButton = (LinearLayout) findViewById(R.id.btn_cancel_feedback);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		setFont();
	}
	/**
	 * Must run after initializeViews has found all four views, or the setTypeface calls hit null.
	 */
	public void setFont(){
		ultraText.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansRgBd.otf"));
		cancelText.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExMd.otf"));
		submitText.setTypeface(FontManager.getInstance(this).loadFont("fonts/UnitedSansSmExMd.otf"));		
		feedbackText.setTypeface(FontManager.getInstance(this).loadFont("fonts/OpenSans-Regular.ttf"));
	}

}
