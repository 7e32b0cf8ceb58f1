/*
 * Dialog that offers ways to contact an agency by phone call or email. newInstance packs the name,
 * email and phone into the arguments bundle. onCreateView reads them back under the same keys,
 * binds the views, sizes the dialog and wires one click handler per available contact method. A
 * method whose value is null has its row hidden instead.
 */
package co.zalvovia.buzzworker.utils.dialogs

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.app.ActivityCompat

import butterknife.BindView
import butterknife.ButterKnife

import co.zalvovia.buzzworker.R
import co.zalvovia.buzzworker.utils.Constants
import co.zalvovia.utils.GenericUtils
import co.zalvovia.utils.bases.BaseDialogFragment

class ContactAgencyDialogFragment : BaseDialogFragment() {

    @BindView(R.id.dialogFragmentContactAgency_root_ll)
    lateinit var rootLl: LinearLayout
    @BindView(R.id.dialogFragmentContactAgency_close_tv)
    lateinit var closeTv: TextView
    @BindView(R.id.dialogFragmentContactAgency_title_tv)
    lateinit var titleTv: TextView
    @BindView(R.id.dialogFragmentContactAgency_contactWrite_tv)
    lateinit var writeTv: TextView
    @BindView(R.id.dialogFragmentContactAgency_contactCall_tv)
    lateinit var callTv: TextView
    @BindView(R.id.dialogFragmentContactAgency_contactChat_tv)
    lateinit var chatTv: TextView

    /**
     * Filled from the arguments in onCreateView and null until then. The email and phone stay null
     * when they were not passed.
     */
    var agencyName: String? = null
    var agencyEmail: String? = null
    var agencyPhone: String? = null

    /**
     * Returns a new fragment rather than configuring this one. The keys written here must match
     * those read in onCreateView.
     */
    fun newInstance(agencyName: String, agencyEmail: String?, agencyPhone: String?): ContactAgencyDialogFragment {
        val bundle = Bundle()
        bundle.putString("agencyName", agencyName)
        bundle.putString("agencyEmail", agencyEmail)
        bundle.putString("agencyPhone", agencyPhone)
        val contactAgencyDialog = ContactAgencyDialogFragment()
        contactAgencyDialog.arguments = bundle
        return contactAgencyDialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.dialog_fragment_contact_agency, container, false)
        ButterKnife.bind(this, rootView)

        agencyName = arguments!!.getString("agencyName")
        agencyEmail = arguments!!.getString("agencyEmail")
        agencyPhone = arguments!!.getString("agencyPhone")

        closeTv.setOnClickListener(({ dismiss() }))
        // The minimum width is 90 percent of getScreenWidth(), e.g. 1080 px gives 972 px.
        rootLl.minimumWidth = (getScreenWidth() * 0.9f).toInt()
        titleTv.text = "Contact " + agencyName

        if (agencyPhone != null) {
            // Without CALL_PHONE granted, this tap places no call. It only requests the
            // permission, and the result goes to the activity's permission callback under
            // PHONE_CALL_REQUEST_CODE.
            callTv.setOnClickListener(({
                if (ActivityCompat.checkSelfPermission(activity!!, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.CALL_PHONE), Constants.PHONE_CALL_REQUEST_CODE)
                } else {
                    GenericUtils.makeCall(agencyPhone!!, activity)
                }
            }))
        } else {
            callTv.visibility = View.GONE
        }

        if (agencyEmail != null) {
            // Sending uses the email read in onCreateView. This row is shown only when an email
            // was passed.
            writeTv.setOnClickListener(({ GenericUtils.sendEmail(agencyEmail!!, activity) }))
        } else {
            writeTv.visibility = View.GONE
        }

        return rootView
    }
}
