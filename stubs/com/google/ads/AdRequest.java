// Stand-in for the Google ad service's ad request.
package com.google.ads;

public class AdRequest {
}
