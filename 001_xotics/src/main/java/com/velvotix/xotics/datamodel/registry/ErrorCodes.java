/*
 * Holds error code strings, each the text ERR followed by the number in its field name; as
 * interface fields they are implicitly public, static and final. The content-model validator
 * raises codes 197 through 216 in XoValidityException, paired with the container or child at
 * fault.
 */
package com.velvotix.xotics.datamodel.registry;

public interface ErrorCodes {
	public String errCode101= "ERR101";
	public String errCode102= "ERR102";
	public String errCode103= "ERR103";
	public String errCode104= "ERR104";
	public String errCode105= "ERR105";
	public String errCode106= "ERR106";
	public String errCode107= "ERR107";
	public String errCode108= "ERR108";
	public String errCode109= "ERR109";
	public String errCode110= "ERR110";

	public String errCode111= "ERR111";
	public String errCode112= "ERR112";
	public String errCode113= "ERR113";
	public String errCode114= "ERR114";
	public String errCode115= "ERR115";

	public String errCode116= "ERR116";
	public String errCode117= "ERR117";
	public String errCode118= "ERR118";
	public String errCode119= "ERR119";
	public String errCode120= "ERR120";

	public String errCode121= "ERR121";
	public String errCode122= "ERR122";
	public String errCode123= "ERR123";
	public String errCode124= "ERR124";
	public String errCode125= "ERR125";

	public String errCode126= "ERR126";
	public String errCode127= "ERR127";
	public String errCode128= "ERR128";
	public String errCode129= "ERR129";
	public String errCode130= "ERR130";
	
	public String errCode131= "ERR131";
	public String errCode132= "ERR132";
	public String errCode133= "ERR133";
	public String errCode134= "ERR134";
	public String errCode135= "ERR135";

	
	public String errCode136= "ERR136";
	
	public String errCode137= "ERR137";
	public String errCode138= "ERR138";
	public String errCode139= "ERR139";
	public String errCode140= "ERR140";
	public String errCode141= "ERR141";

	public String errCode142= "ERR142";
	public String errCode143= "ERR143";
	public String errCode144= "ERR144";
	public String errCode145= "ERR145";
	public String errCode146= "ERR146";

	public String errCode147= "ERR147";
	public String errCode148= "ERR148";
	public String errCode149= "ERR149";
	public String errCode150= "ERR150";
	public String errCode151= "ERR151";

	
	public String errCode152= "ERR152";
	public String errCode153= "ERR153";
	public String errCode154= "ERR154";
	public String errCode155= "ERR155";
	
	public String errCode156= "ERR156";
	
	public String errCode157= "ERR157";
	public String errCode158= "ERR158";
	public String errCode159= "ERR159";
	
	public String errCode160= "ERR160";
	public String errCode161= "ERR161";

	public String errCode162= "ERR162";
	public String errCode163= "ERR163";
	public String errCode164= "ERR164";
	public String errCode165= "ERR165";
	public String errCode166= "ERR166";
	
	public String errCode167= "ERR167";
	public String errCode168= "ERR168";
	public String errCode169= "ERR169";
	
	public String errCode170= "ERR170";
	
	public String errCode171= "ERR171";
	public String errCode172= "ERR172";
	public String errCode173= "ERR173";
	public String errCode174= "ERR174";
	public String errCode175= "ERR175";

	public String errCode176= "ERR176";
	public String errCode177= "ERR177";
	
	public String errCode178= "ERR178";
	public String errCode179= "ERR179";
	
	public String errCode180= "ERR180";
	public String errCode181= "ERR181";
	public String errCode182= "ERR182";
	public String errCode183= "ERR183";
	public String errCode184= "ERR184";

	public String errCode185= "ERR185";
	
	public String errCode186= "ERR186";
	public String errCode187= "ERR187";
	public String errCode188= "ERR188";
	public String errCode189= "ERR189";
	public String errCode190= "ERR190";

	public String errCode191= "ERR191";
	public String errCode192= "ERR192";
	public String errCode193= "ERR193";
	public String errCode194= "ERR194";
	public String errCode195= "ERR195";

	public String errCode196= "ERR196";

	/**
	 * 197 rejects a root content model that is not EMPTY, CHILDREN or MIXED; 198 rejects a nested
	 * node that is not CHOICE, SEQUENCE, ALL, ELEMENT_REF or ANY.
	 */
	public String errCode197= "ERR197";
	public String errCode198= "ERR198";
	/**
	 * 199 is an EMPTY model whose container has children; 200 is a CHILDREN model without exactly
	 * one sub model.
	 */
	public String errCode199= "ERR199";
	public String errCode200= "ERR200";
	
	/**
	 * 201 reports a child left over after the root model stops matching; 202 and 205 flag a CHOICE
	 * or SEQUENCE with fewer than two sub models; 203 a non-text child where only text is allowed;
	 * 204 a MIXED model with several sub models.
	 */
	public String errCode201= "ERR201";
	public String errCode202= "ERR202";
	public String errCode203= "ERR203";
	public String errCode204= "ERR204";
	public String errCode205= "ERR205";

	/**
	 * 206 is an ALL with no sub models, 207 a child matching none of its references, 208 an ALL
	 * holding a sub model that is not ELEMENT_REF.
	 */
	public String errCode206= "ERR206";
	public String errCode207= "ERR207";
	public String errCode208= "ERR208";
	
	/**
	 * 209 and 210 report an ALL child counted below its minimum or above its maximum, each
	 * multiplied by the ALL node's own bounds; 211 is a required child missing at the cursor.
	 */
	public String errCode209= "ERR209";
	public String errCode210= "ERR210";
	public String errCode211= "ERR211";

	/**
	 * 212 to 216 cover wrong namespace, text with mixed content off, wrong local name, no matching
	 * CHOICE alternative and wrong implementation type; all but 213 carry source id 1, letting the
	 * validator back out of an optional part.
	 */
	public String errCode212= "ERR212";
	public String errCode213= "ERR213";
	public String errCode214= "ERR214";
	public String errCode215= "ERR215";
	public String errCode216= "ERR216";

	public String errCode217= "ERR217";
	
}
