// Stand-in for Fragmentation (me.yokeyword:fragmentation 1.x): the support Fragment the app's fragments extend.
package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {
}
