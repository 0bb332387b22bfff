// Stand-in for the HeyTap (OPPO) push SDK's data-message callback; the app calls none of its members.
package com.heytap.msp.push.callback;

public interface IDataMessageCallBackService {
}
