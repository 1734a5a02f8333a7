package app.nav;

import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatImageButton;

import intro.NavIcons;
import pager.PageChangeListener;

/**
 * Controls the visibility and images of the navigation buttons of the intro pages.
 *
 * @see PageChangeListener
 */
public class NavButtonController implements PageChangeListener {

    private final AppCompatImageButton leftButton;
    private final AppCompatImageButton navImage;
    private final Button endButton;
    private final boolean showLeft;
    private final boolean showEnd;
    private final int pageCount;

    public NavButtonController(AppCompatImageButton leftButton, AppCompatImageButton navImage, Button endButton,
                               boolean showLeft, boolean showEnd, int pageCount) {

        this.leftButton = leftButton;
        this.navImage = navImage;
        this.endButton = endButton;
        this.showLeft = showLeft;
        this.showEnd = showEnd;
        this.pageCount = pageCount;

        // Applies the initial state at construction; navImage gets no icon here, so it keeps its
        // current image until the first onPageSelected call.
        updateViews();
    }

    /**
     * Updates all the views to have the right visibilities and images depending on the intro.
     */
    private void updateViews() {
        if (showLeft) {
            leftButton.setVisibility(View.VISIBLE);
            leftButton.setImageResource(getBackIcon());
        } else {
            // INVISIBLE keeps the button's space in the layout, so the other buttons don't shift
            // when it appears on later pages.
            leftButton.setVisibility(View.INVISIBLE);
        }

        if (showEnd) {
            endButton.setVisibility(View.VISIBLE);
        } else {
            // GONE, unlike the left button, also releases its space.
            endButton.setVisibility(View.GONE);
        }

        navImage.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the resource for the icon which should be shown if the current page is not the end.
     *
     * @return The resource for the icon for skipping to the next page
     */
    private int getForwardIcon() {
        // In an RTL layout the next page lies to the left, so the arrows are swapped.
        if (OrientationUtils.isLayoutRtl(navImage.getContext())) {
            return NavIcons.leftArrowIcon;
        } else {
            return NavIcons.rightArrowIcon;
        }
    }

    /**
     * Returns the resource for the icon which should be shown for going to the previous page.
     *
     * @return The resource for the icon for skipping to the previous page
     */
    private int getBackIcon() {
        if (OrientationUtils.isLayoutRtl(navImage.getContext())) {
            return NavIcons.rightArrowIcon;
        } else {
            return NavIcons.leftArrowIcon;
        }
    }

    @Override
    public void onPageSelected(int page) {
        // Show left button if the page is not the first
        if (showLeft) {
            // With showLeft false the button stays INVISIBLE from updateViews. Otherwise only page
            // 0 hides it.
            leftButton.setVisibility(page > 0 ? View.VISIBLE : View.INVISIBLE);
        }

        // Check if the page is on the end
        if (page < pageCount - 1) {
            // Not on the end so change icon to the "next"-icon and make end-button visible
            navImage.setImageResource(getForwardIcon());
            // The last page is index pageCount - 1. With pageCount 4, pages 0 to 2 get the forward
            // arrow and page 3 the done icon. With pageCount 1 or 0, every page counts as the end.
            if (showEnd) {
                endButton.setVisibility(View.VISIBLE);
            }
        } else {
            // On the end so change icon to "done" and make end-button gone
            navImage.setImageResource(NavIcons.doneIcon);
            // When showEnd is false, the end button stays GONE from updateViews on every page.
            if (showEnd) {
                endButton.setVisibility(View.GONE);
            }
        }
    }
}
