// Stand-in for the barcode scanner view the app's LScanFragment uses (a camera view emitting the
// codes it reads), written for this app from its caller: only the members the app uses.
// There is no camera here: scan(code) hands the view a code as if the camera had read it.
package barcodescanner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** A code read by the scanner. */
class Barcode(val displayValue: String?)

class BarcodeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    private val codes = PublishSubject.create<Barcode>()

    /** The codes scanned from now on (codes scanned before subscribing are not replayed). */
    val observable: Observable<Barcode> get() = codes

    /** Reports code as scanned to the subscribers of observable. */
    fun scan(code: String?) {
        codes.onNext(Barcode(code))
    }
}
