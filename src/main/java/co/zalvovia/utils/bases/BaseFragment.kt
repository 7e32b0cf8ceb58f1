package co.zalvovia.utils.bases

import androidx.fragment.app.Fragment

/**
 * Base class for all fragments
 */

abstract class BaseFragment : Fragment()
