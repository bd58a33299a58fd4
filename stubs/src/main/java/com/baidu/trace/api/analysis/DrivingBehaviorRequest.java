// Stand-in for the Baidu Yingyan track SDK's DrivingBehaviorRequest (only built by the code, never sent).
package com.baidu.trace.api.analysis;

import com.baidu.trace.model.BaseRequest;

public class DrivingBehaviorRequest extends BaseRequest {
}
