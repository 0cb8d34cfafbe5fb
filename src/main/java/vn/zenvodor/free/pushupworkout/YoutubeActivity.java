package vn.zenvodor.free.pushupworkout;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the watch page of the video given as "video_id" in whatever app shows it, then finishes.
 */
public class YoutubeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String videoId = getIntent().getStringExtra("video_id");
		try {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
		finish();
	}
}
