package vstc.HTDFD.activity.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import vstc.HTDFD.GlobalActivity;
import vstc.HTDFD.client.R;

/**
 * Shows one picture of the message center ("file", an address the image loader reads) on the whole
 * screen; a tap closes it.
 */
public class PicDetailsActivity extends GlobalActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_details);
        ImageView image = (ImageView) findViewById(R.id.pic_details_image);
        // The "file" extra is the address; the image loader fills the view by itself, so onCreate
        // does not wait for the picture.
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("file"), image);
        // The whole picture is the close button; no other control is set up.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
