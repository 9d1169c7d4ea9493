// Stand-in for the ad network's ad info, handed to the ad callbacks.
package com.anythink.core.b;

public class a {
}
