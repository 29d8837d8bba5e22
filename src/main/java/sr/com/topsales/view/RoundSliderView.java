package sr.com.topsales.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import sr.com.topsales.R;

/**
 * A slide of a SliderLayout showing its image with rounded corners.
 */
public class RoundSliderView extends BaseSliderView {

    public RoundSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_round_slider, null);
        ImageView image = view.findViewById(R.id.round_slider_image);
        // The image is clipped to the outline of its rounded background.
        image.setClipToOutline(true);
        bindEventAndShow(view, image);
        return view;
    }
}
