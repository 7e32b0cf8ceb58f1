/*
 * Shows a freelancer's referral code with a share button and a close button. newInstance stores
 * the freelancer as a JSON string in the fragment arguments. When the view is created, Gson parses
 * that string into FreelancerPOJO.Content. The title, the code text and the share message are all
 * filled from that one object.
 */
package co.zalvovia.buzzworker.home.arch.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.home.arch.model.POJOs.FreelancerPOJO
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.theme.SecondaryActionView

import com.google.gson.Gson

class ClientReferralFragment : Fragment() {

    @BindView(R.id.fragmentClientReferral_title_tv)
    lateinit var titleTv: TextView

    @BindView(R.id.fragmentClientReferral_code_tv)
    lateinit var codeTv: TextView

    @BindView(R.id.fragmentClientReferral_shareCode_bt)
    lateinit var shareCodeBt: Button

    @BindView(R.id.fragmentClientReferral_close_bt)
    lateinit var closeBt: SecondaryActionView

    companion object {

        /**
         * The string is stored unparsed under the FREELANCER key, so it must be JSON that Gson can
         * read as FreelancerPOJO.Content.
         */
        fun newInstance(freelancerPOJO: String): ClientReferralFragment {
            val clientReferralFragment = ClientReferralFragment()
            val bundle = Bundle()
            bundle.putString(Args.FREELANCER.v, freelancerPOJO)
            clientReferralFragment.arguments = bundle
            return clientReferralFragment

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_client_referral, container, false)
        ButterKnife.bind(this, view)

        // A parse failure, or missing arguments, is caught and becomes null, and the trailing !!
        // then throws, so bad input still ends view creation with an exception.
        val freelancer = try {
            Gson().fromJson(arguments!!.getString(Args.FREELANCER.v), FreelancerPOJO.Content::class.java)
        } catch (e: Exception) {
            null
        }!!

        titleTv.text = "${freelancer.firstName}, earn \u00a325"
        // If referralCode is null, toString yields the text "null".
        codeTv.text = freelancer.referralCode.toString()
        shareCodeBt.setOnClickListener {
            val shareMsg = "Zalvovia is a temporary staff platform, signup and create a shift today for \u00a325 off!. Use my code as a voucher - ${freelancer.referralCode}"
            // The chooser lets the user pick which app sends the message.
            startActivity(Intent.createChooser(GenericUtils.getShareIntent("Sharing the Zalvovia code", shareMsg), "Sharing the Zalvovia code"))
        }
        closeBt.setOnClickListener { activity!!.onBackPressed() }
        return view
    }

    /**
     * v is the real bundle key used for each argument.
     */
    enum class Args(val v: String) {
        FREELANCER("1")
    }


}
