package com.selnerex.beauty.pages.main.push;

public class EBPushUtil {
}
