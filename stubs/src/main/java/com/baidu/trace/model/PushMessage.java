// Stand-in for the Baidu Yingyan track SDK's PushMessage: the stand-in has no server that pushes.
package com.baidu.trace.model;

public class PushMessage {
}
