// Stand-in for the Baidu Frontia SDK's Application base class (the push service needs nothing from it here).
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
