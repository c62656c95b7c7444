// Stand-in for the Android-Image-Cropper library's CropImageView: only the Guidelines option
// the callers pass to the CropImage builder (there is no crop view in the stand-in).
package com.theartofdev.edmodo.cropper

class CropImageView private constructor() {

    enum class Guidelines { ON }
}
