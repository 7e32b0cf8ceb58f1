/*
 * Shows a join screen that, on tap, calls GenericRepository.signupToPortify with the email and
 * phone that newInstance stored in its arguments. It then reports the Boolean result in a response
 * text. The request runs on the io scheduler, and its result is handled on the main thread. There
 * the loading indicator is hidden and the message is coloured green on success or red on failure.
 * Subscriptions are kept in a CompositeDisposable that onDestroyView clears, so a result that
 * arrives after the view is gone is not delivered to the bound views.
 */
package co.zalvovia.buzzworker.home.community.view

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import butterknife.BindView
import butterknife.ButterKnife
import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.data.repos.GenericRepository
import co.zalvovia.buzzworker.utils.customviews.ThemeLoadingIndicator
import co.zalvovia.utils.GenericUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class PortifyFragment : Fragment() {

    @BindView(R.id.portifyFragment_toolbarBackArrow_ib) lateinit var backArrowIb: ImageButton
    @BindView(R.id.portifyFragment_terms_tv) lateinit var termsTv: TextView
    @BindView(R.id.portifyFragment_join_bt) lateinit var joinBt: Button
    @BindView(R.id.portifyFragment_joinLoading_li) lateinit var joinLoadingLi: ThemeLoadingIndicator
    @BindView(R.id.portifyFragment_responseText_tv) lateinit var responseTv: TextView

    private val disposables = CompositeDisposable()

    companion object {

        private const val ARGS_EMAIL = "email"
        private const val ARGS_PHONE = "phone"

        // Use this instead of the constructor: the join handler reads both arguments with !!, so a
        // fragment created without them throws when the button is tapped.
        fun newInstance(email: String, phone: String): PortifyFragment {
            val fragment = PortifyFragment()
            val args = Bundle()
            args.putString(ARGS_EMAIL, email)
            args.putString(ARGS_PHONE, phone)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_portify, container, false)
        // Must run before the listeners below, because the @BindView lateinit fields are set only
        // by this call.
        ButterKnife.bind(this, rootView)

        backArrowIb.setOnClickListener { activity!!.onBackPressed() }
        joinBt.setOnClickListener {
            joinLoadingLi.show(true)
            // Each tap starts a separate request, and every request is held in disposables until
            // the view is destroyed.
            disposables.add(GenericRepository.signupToPortify(arguments!!.getString(ARGS_EMAIL)!!, arguments!!.getString(ARGS_PHONE)!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { b ->
                    GenericUtils.log(b)
                    joinLoadingLi.show(false, true)
                    responseTv.visibility = View.VISIBLE
                    if (b) {
                        responseTv.text = "Accounts linked, check your email!"
                        responseTv.setTextColor(ContextCompat.getColor(activity!!, R.color.greenSuccess))
                        // After a successful link the fragment leaves itself after 4000 ms. If
                        // onBackPressed throws at that point, for example because activity is null
                        // once the fragment is detached, the exception is caught and ignored.
                        Handler().postDelayed({
                            try {
                                activity!!.onBackPressed()
                            } catch (ex: Exception) {

                            }
                        }, 4000)
                    } else {
                        responseTv.text = "Some error happened, try again later."
                        responseTv.setTextColor(ContextCompat.getColor(activity!!, R.color.redDanger))
                    }
                })
        }

        return rootView
    }

    override fun onDestroyView() {
        // clear() rather than dispose() leaves the container usable, so requests still work if the
        // same fragment instance creates its view again.
        disposables.clear()
        super.onDestroyView()
    }

}
