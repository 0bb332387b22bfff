/*
 * A PictureHelper whose isSVG always returns true; all other behavior comes from the base class.
 */
package unnamed;

import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.property.PictureHelper;

public class SvgPictureHelper extends PictureHelper
{
    public SvgPictureHelper(BaseProperty baseProperty) {
        super(baseProperty);
    }
    
    @Override
    public boolean isSVG() {
        return true;
    }
}
