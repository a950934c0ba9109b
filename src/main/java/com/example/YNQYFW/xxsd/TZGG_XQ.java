package com.example.YNQYFW.xxsd;

import com.example.YNQYFW.hqzc.HQZC_XQ;

/**
 * Notice detail, started by ld/Adapter/XXFBAdapter with the notice's HQZC_Bean under "DZGG". A
 * notice is served by the same endpoints as a policy, so this is the policy detail screen.
 */
public class TZGG_XQ extends HQZC_XQ {
}
