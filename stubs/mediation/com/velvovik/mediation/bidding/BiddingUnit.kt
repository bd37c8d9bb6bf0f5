// Stand-in for the mediation host: a bidding unit.
package com.velvovik.mediation.bidding

class BiddingUnit
