package unnamed;

import com.alibaba.android.ark.AIMConvService;
import com.alibaba.android.ark.AIMGroupService;
import com.alibaba.android.ark.AIMMsgService;

/**
 * The IM services of the logged-in user; all null until login succeeds.
 */
public class ServiceHolder {
    public AIMConvService convService;
    public AIMMsgService msgService;
    public AIMGroupService groupService;
}
