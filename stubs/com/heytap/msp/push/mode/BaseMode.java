// Stand-in for the HeyTap (OPPO) push SDK's message base type; the app reads none of its members.
package com.heytap.msp.push.mode;

public abstract class BaseMode {
}
