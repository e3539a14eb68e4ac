/*
 * Holds a user's profile and address in nullable fields. It can be built from a JoeUserDataDTO,
 * whose address data is flattened into the top-level fields, and passed between Android components
 * as a Parcelable. It can also be turned into a customer-creation request. The Parcel constructor
 * must read values in exactly the order writeToParcel writes them, including an int presence flag
 * before userID and before gender.
 */
package at.calnoren.merkur.business.model

import android.os.Parcel
import android.os.Parcelable

import at.calnoren.merkur.business.rest.dto.CreateCustomerFastRequestDTO
import at.calnoren.merkur.business.rest.dto.GenderDTO
import at.calnoren.merkur.business.rest.dto.JoeUserDataDTO

import org.threeten.bp.LocalDate

data class JoeUserData(
    val userID: Long? = null,
    val userSecret: String? = null,
    val email: String? = null,
    val firstname: String? = null,
    val surname: String? = null,
    val birthdate: LocalDate? = null,
    val gender: GenderDTO? = null,
    val country: String? = null,
    val city: String? = null,
    val zip: String? = null,
    val street: String? = null,
    val telephoneNumber: String? = null
) : Parcelable {

    /**
     * Throws IllegalArgumentException on the first of email, first name, surname, country, city,
     * zip or street that is null. A missing phone number becomes "N/A", and birthdate and gender
     * pass through even when null.
     */
    fun toCreateCustomerFastRequestDTO(password: String) = CreateCustomerFastRequestDTO(
        email = email ?: throw IllegalArgumentException("Email not available."),
        password = password,
        firstName = firstname ?: throw IllegalArgumentException("First name not available."),
        lastName = surname ?: throw IllegalArgumentException("Last name not available."),
        countryCode = country ?: throw IllegalArgumentException("Country not available."),
        city = city ?: throw IllegalArgumentException("City not available."),
        zip = zip ?: throw IllegalArgumentException("Zip not available."),
        street = street ?: throw IllegalArgumentException("Street not available."),
        phoneNumber = telephoneNumber ?: "N/A",
        birthDate = birthdate,
        gender = gender
    )


    /**
     * Mirrors writeToParcel's order: a flag of 0 before userID or gender means null, and the value
     * after it is then not read.
     */
    constructor(source: Parcel) : this(
        if (source.readInt() != 0) source.readLong() else null,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readSerializable() as LocalDate?,
        if (source.readInt() != 0) GenderDTO.valueOf(source.readString()) else null,
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JoeUserData> = object : Parcelable.Creator<JoeUserData> {
            override fun createFromParcel(source: Parcel): JoeUserData = JoeUserData(source)
            override fun newArray(size: Int): Array<JoeUserData?> = arrayOfNulls(size)
        }

        // A null addressData leaves country, city, zip, street and telephoneNumber all null.
        fun fromDTO(dto: JoeUserDataDTO) = with(dto) {
            JoeUserData(
                userID,
                userSecret,
                email,
                firstname,
                surname,
                birthdate,
                gender,
                addressData?.country,
                addressData?.city,
                addressData?.zip,
                addressData?.street,
                addressData?.telephoneNumber
            )
        }
    }
    override fun describeContents() = 0

    /**
     * userID and gender get an int flag (1 present, 0 absent) because writeLong has no null form
     * and the enum is written as its name. birthdate goes through Java serialization.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        if (userID != null) {
            writeInt(1)
            writeLong(userID)
        } else
            writeInt(0)

        writeString(userSecret)
        writeString(email)
        writeString(firstname)
        writeString(surname)
        writeSerializable(birthdate)

        if (gender != null) {
            writeInt(1)
            writeString(gender.name)
        } else
            writeInt(0)

        writeString(country)
        writeString(city)
        writeString(zip)
        writeString(street)
        writeString(telephoneNumber)
    }
}
