package unnamed;

import com.valdevia.widget.ui.AlertView;

/**
 * Told of a click on an alert's button (which is DialogInterface.BUTTON_POSITIVE or
 * BUTTON_NEGATIVE), or of a back press or a touch outside it (which is 0).
 */
public interface AlertClickListener {
    void onClick(AlertView alert, int which);
}
