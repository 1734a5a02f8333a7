package intro;

import com.alvaza.likee.downloader.R;

/**
 * The images of the intro's navigation buttons.
 */
public class NavIcons {
    public static final int leftArrowIcon = R.drawable.intro_left;
    public static final int rightArrowIcon = R.drawable.intro_right;
    public static final int doneIcon = R.drawable.intro_done;
}
