// Stand-in for the union layer's PayInfo pojo (outside code); the channel plug-in reads nothing of it.
package com.zenrotor.huounion.sdk.pay;

public class PayInfo {
}
